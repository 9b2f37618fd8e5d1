/*
 * Opens SelectCityActivity for a result under request code 101, so the chosen city comes back to
 * AddressSettingActivity with that code.
 */
package com.galmetra.youtu.ui.reserve;

import android.content.Intent;
import android.view.View;

/**
 * 城市点击事件，打开城市选择（结果码101）
 */
class OpenCityPickerClickListener implements View.OnClickListener {
	final AddressSettingActivity activity;

	OpenCityPickerClickListener(AddressSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, SelectCityActivity.class);
		activity.startActivityForResult(intent, 101);
	}
}
