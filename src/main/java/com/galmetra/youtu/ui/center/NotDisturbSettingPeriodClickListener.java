/*
 * Click handler that delegates straight to the activity's showTimePickerDialog and holds no state
 * of its own.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

/**
 * Opens the quiet period picker dialog.
 */
class NotDisturbSettingPeriodClickListener implements View.OnClickListener {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingPeriodClickListener(NotDisturbSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTimePickerDialog();
	}
}
