/*
 * Logs the tap on the start-date row and opens the date picker, which starts on the chosen date or
 * on today.
 */
package com.galmetra.youtu.ui.search;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

/**
 * “出发日期”点击事件
 * 
 */
class StartTimeClickListener implements
		android.view.View.OnClickListener {
	final DriverSearchActivity activity;

	StartTimeClickListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info(activity.tag, activity.getString(R.string.start_off_time));
		activity.showDatePicker();
	}
}
