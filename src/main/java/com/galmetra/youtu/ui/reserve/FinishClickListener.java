/*
 * Finishes the AddressSettingActivity passed to the constructor whenever a view that has this
 * listener is clicked.
 */
package com.galmetra.youtu.ui.reserve;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AddressSettingActivity activity;

    FinishClickListener(AddressSettingActivity addressSettingActivity) {
        activity = addressSettingActivity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
