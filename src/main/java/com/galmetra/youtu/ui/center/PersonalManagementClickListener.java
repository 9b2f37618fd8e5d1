/*
 * Opens personal management: each click starts PersonalManagementActivity through the center
 * activity, using an explicit Intent built from the activity's context.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

class PersonalManagementClickListener implements View.OnClickListener {

	final CenterActivity activity;

	PersonalManagementClickListener(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent localIntent = new Intent(this.activity.context,
				PersonalManagementActivity.class);
		this.activity.startActivity(localIntent);
	}
}
