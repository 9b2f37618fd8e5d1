/*
 * Opens the car management screen from the center activity by starting CarManagementActivity with
 * an explicit Intent on each click.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

class CarManagementClickListener implements View.OnClickListener {

	final CenterActivity activity;

	CarManagementClickListener(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent localIntent = new Intent(this.activity.context,
				CarManagementActivity.class);
		this.activity.startActivity(localIntent);
	}
}
