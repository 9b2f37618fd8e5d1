/*
 * Click listener that calls finish on the held AddOrUpdateCarActivity, so any tap on its bound
 * view closes that screen.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class AddOrUpdateCarBackListener implements android.view.View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    AddOrUpdateCarBackListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
