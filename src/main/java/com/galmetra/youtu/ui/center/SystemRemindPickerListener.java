package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.galmetra.youtu.R;

/**
 * OK-click listener for the remind-time NumberPicker dialog in SystemToRemindSettingActivity.
 */
class SystemRemindPickerListener implements DialogInterface.OnClickListener {

    final SystemToRemindSettingActivity a;
    private final NumberPicker picker;

    SystemRemindPickerListener(SystemToRemindSettingActivity a, NumberPicker picker) {
        this.a = a;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Takes the picker value as it is, so it can only fall inside the range set on the picker.
        a.remindMinutes = picker.getValue();
        // Label reads as the "beforehand" string, then the minutes, then the minute string; for
        // example 15 gives that prefix, then "15", then the unit.
        a.query.id(R.id.tv_system_to_remind)
                .text(a.getString(R.string.beforehand) + a.remindMinutes + a.getString(R.string.mintue));
        // Saved after the label is updated, so the label changes even if the save later fails.
        a.saveRemindTime();
        dialog.dismiss();
    }
}
