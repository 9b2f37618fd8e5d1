/*
 * Reacts to each edit of the city search box. It first cancels any running CitySearchTask.
 * Non-empty trimmed text then starts a new search, and empty text puts the full cityList back into
 * the adapter at once, with filtering turned off.
 */
package com.galmetra.youtu.ui.reserve;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 城市搜索框文本变化监听：有内容时后台过滤，清空时恢复全部城市
 */
class CitySearchTextWatcher implements TextWatcher {
	final SelectCityActivity activity;

	CitySearchTextWatcher(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Because of trimming, input made only of spaces counts as empty and shows all cities.
		String text = s.toString().trim();
		// 取消上一次未完成的搜索
		if (activity.searchTask != null) {
			// Cancelling and clearing the reference first keeps at most one search task tracked at
			// a time.
			activity.searchTask.cancel(true);
			activity.searchTask = null;
		}
		if (text.length() > 0) {
			activity.searchTask = new CitySearchTask(activity);
			activity.searchTask.execute(text);
		} else {
			activity.isSearching = false;
			activity.cityAdapter.setFiltering(false);
			activity.cityAdapter.setCities(activity.cityList);
			activity.cityAdapter.notifyDataSetChanged();
		}
	}
}
