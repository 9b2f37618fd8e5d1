/*
 * Reloads the car list on click: shows the loading state, sets the refreshing flag, then calls
 * loadBusList, just as the manage-mode listener does.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class CarSelectModeClickListener implements View.OnClickListener {

	final CarManagementActivity activity;

	CarSelectModeClickListener(CarManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showLoadingState(true);
		this.activity.isRefreshing = true;
		this.activity.loadBusList();
	}
}
