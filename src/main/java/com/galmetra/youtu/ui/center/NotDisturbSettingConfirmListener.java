package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;

/**
 * OK of the period dialog: builds the period and sends it.
 */
class NotDisturbSettingConfirmListener implements DialogInterface.OnClickListener {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingConfirmListener(NotDisturbSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// "HH:mm,HH:mm"
		activity.notDisturbPeriod = String.format("%02d:%02d,%02d:%02d", activity.startHour,
				activity.startMinute, activity.endHour, activity.endMinute);
		// The period is set before the request so the success handler can store it. A period from
		// 22:05 to 7:30 gives "22:05,07:30".
		activity.submitQuietTime();
	}
}
