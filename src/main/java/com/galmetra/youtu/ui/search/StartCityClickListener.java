/*
 * Opens SelectCityActivity for a result with request code 101. The chosen city comes back through
 * DriverSearchActivity.onActivityResult, which checks for result code 101.
 */
package com.galmetra.youtu.ui.search;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.ui.reserve.SelectCityActivity;

/**
 * 出发城市点击事件
 * 
 */
class StartCityClickListener implements View.OnClickListener {
	final DriverSearchActivity activity;

	StartCityClickListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.context, SelectCityActivity.class);
		activity.startActivityForResult(intent, 101);
	}

}
