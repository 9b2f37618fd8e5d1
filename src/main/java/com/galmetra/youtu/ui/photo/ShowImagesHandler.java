/*
 * Runs the viewer's deferred work on the main thread. Message 1 attaches a new pager adapter and
 * jumps to the start index. Message 2, sent by photo taps, finishes the activity with the exit
 * animation.
 */
package com.galmetra.youtu.ui.photo;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;

class ShowImagesHandler extends Handler {

    final ShowImagesActivity activity;

    ShowImagesHandler(ShowImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                activity.adapter = new ImagePagerAdapter(activity.context, activity.handler);
                activity.viewPager.setAdapter(activity.adapter);
                activity.viewPager.setCurrentItem(activity.currentIndex);
                break;

            case 2:
                activity.finish();
                activity.overridePendingTransition(0, R.anim.image_show_exit);
                break;

        }
    }

}
