/*
 * Click listener that closes the AddOrUpdateCarActivity passed to its constructor by calling
 * finish on every click of its view.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class AddOrUpdateCarCloseListener implements android.view.View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    AddOrUpdateCarCloseListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
