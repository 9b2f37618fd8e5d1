/*
 * On click, shows the loading state, marks the list as refreshing, then reloads the bus list from
 * the activity.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class CarManageModeClickListener implements View.OnClickListener {

	final CarManagementActivity activity;

	CarManageModeClickListener(CarManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.showLoadingState(true);
		this.activity.isRefreshing = true;
		this.activity.loadBusList();
	}
}
