/*
 * Applies the value chosen in a NumberPicker as the remind minutes, shows it in the remind text
 * view, saves it and closes the dialog.
 */
package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.galmetra.youtu.R;

/**
 * OK-click listener for the remind-time NumberPicker dialog in SystemToRemindSettingActivity.
 */
class SystemRemindPickerListener implements DialogInterface.OnClickListener {

    final SystemToRemindSettingActivity activity;
    private final NumberPicker picker;

    SystemRemindPickerListener(SystemToRemindSettingActivity activity, NumberPicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value is stored first, so the label below and the saveRemindTime call both come
        // after it; picking 15 shows the beforehand string, then 15, then the mintue string.
        activity.remindMinutes = picker.getValue();
        activity.query.id(R.id.tv_system_to_remind)
                .text(activity.getString(R.string.beforehand) + activity.remindMinutes + activity.getString(R.string.mintue));
        activity.saveRemindTime();
        dialog.dismiss();
    }
}
