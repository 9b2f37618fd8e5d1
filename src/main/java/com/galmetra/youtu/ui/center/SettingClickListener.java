/*
 * Opens the settings screen by starting SettingActivity with an explicit Intent from the center
 * activity's context whenever the view is clicked.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener {

	final CenterActivity activity;

	SettingClickListener(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent localIntent = new Intent(this.activity.context,
				SettingActivity.class);
		this.activity.startActivity(localIntent);
	}
}
