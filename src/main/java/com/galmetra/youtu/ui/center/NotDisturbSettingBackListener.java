/*
 * Click handler that only finishes the held activity; nothing is saved or submitted on the way
 * out.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

/**
 * Closes NotDisturbSettingActivity.
 */
class NotDisturbSettingBackListener implements View.OnClickListener {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingBackListener(NotDisturbSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
