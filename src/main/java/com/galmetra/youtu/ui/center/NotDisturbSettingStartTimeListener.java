/*
 * Copies each start time change into the activity's startHour and startMinute, which the confirm
 * listener formats later; they stay changed even if the dialog is cancelled.
 */
package com.galmetra.youtu.ui.center;

import android.widget.TimePicker;

/**
 * Keeps the start time picked in the dialog.
 */
class NotDisturbSettingStartTimeListener implements TimePicker.OnTimeChangedListener {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingStartTimeListener(NotDisturbSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		activity.startHour = hourOfDay;
		activity.startMinute = minute;
	}
}
