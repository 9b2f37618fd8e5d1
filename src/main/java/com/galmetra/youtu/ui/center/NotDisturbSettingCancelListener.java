/*
 * Dialog button handler that only dismisses the dialog; times already copied by the time listeners
 * stay in the activity but are not submitted.
 */
package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;

/**
 * Cancel of the period dialog.
 */
class NotDisturbSettingCancelListener implements DialogInterface.OnClickListener {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingCancelListener(NotDisturbSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
