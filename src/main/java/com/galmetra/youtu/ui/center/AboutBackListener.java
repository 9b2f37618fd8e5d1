/*
 * Click listener that finishes the AboutActivity it was given, so tapping the bound view closes
 * that screen.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class AboutBackListener implements android.view.View.OnClickListener {

    final AboutActivity activity;

    AboutBackListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
