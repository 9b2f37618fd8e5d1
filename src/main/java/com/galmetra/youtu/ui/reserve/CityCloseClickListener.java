/*
 * Finishes SelectCityActivity on click without setting a result.
 */
package com.galmetra.youtu.ui.reserve;

import android.view.View;

/**
 * 关闭城市选择，不返回结果
 */
class CityCloseClickListener implements View.OnClickListener {
	final SelectCityActivity activity;

	CityCloseClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
