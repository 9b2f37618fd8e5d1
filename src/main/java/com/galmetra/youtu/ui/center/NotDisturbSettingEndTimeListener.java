/*
 * Copies each end time change into the activity's endHour and endMinute, which the confirm
 * listener formats later; they stay changed even if the dialog is cancelled.
 */
package com.galmetra.youtu.ui.center;

import android.widget.TimePicker;

/**
 * Keeps the end time picked in the dialog.
 */
class NotDisturbSettingEndTimeListener implements TimePicker.OnTimeChangedListener {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingEndTimeListener(NotDisturbSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		activity.endHour = hourOfDay;
		activity.endMinute = minute;
	}
}
