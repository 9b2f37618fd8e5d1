/*
 * Closes SystemToRemindSettingActivity when the attached view is clicked, by calling finish on it.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

/**
 * Click listener that finishes SystemToRemindSettingActivity.
 */
class SystemRemindFinishListener implements View.OnClickListener {

    final SystemToRemindSettingActivity activity;

    SystemRemindFinishListener(SystemToRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish saves nothing itself; the remind time and the switch are saved by their own
        // listeners when they change.
        activity.finish();
    }
}
