package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

/**
 * Click listener on the "system to remind" row in SystemToRemindSettingActivity —
 * shows the time picker dialog.
 */
class SystemRemindTimeClickListener implements View.OnClickListener {

    /**
     * The activity is held to reach its strings and its picker; this listener keeps no state of
     * its own.
     */
    final SystemToRemindSettingActivity activity;

    SystemRemindTimeClickListener(SystemToRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logs the row's label string before the picker opens, so each tap leaves a log entry.
        AppConfig.log(activity.getString(R.string.system_to_remind));
        // The picker's OK button is handled by SystemRemindPickerListener, which stores and saves
        // the chosen minutes.
        activity.showRemindTimePicker();
    }
}
