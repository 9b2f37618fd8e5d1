/*
 * Starts the car form in add mode when the add button is clicked, logging the localized add label
 * first.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

class CarAddClickListener implements View.OnClickListener {

	final CarManagementActivity activity;

	CarAddClickListener(CarManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppConfig.log(activity.getString(R.string.add_car), new Object[0]);
		Intent localIntent = new Intent(activity.getContext(), AddOrUpdateCarActivity.class);
		// Action 0 selects add mode; in that mode the form's handler keeps picked images locally.
		localIntent.putExtra("action", 0);
		activity.startActivity(localIntent);
	}
}
