package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

/**
 * OnLongClickListener for the car-screen image buttons — only sets {@code activity.selectImageIndex}
 * and returns false so the long click is not consumed.
 */
class TagLongClickListener implements View.OnLongClickListener {

    final AddOrUpdateCarActivity activity;

    TagLongClickListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Updates the selected index so a handler further along can act on this slot.
        activity.selectImageIndex = (Integer) v.getTag(R.string.first_tag);
        AppConfig.log((String) v.getTag(R.string.second_tag));
        // Returning false lets a normal click also fire after the long press.
        return false;
    }
}
