/*
 * Guards the search button. When a start date is set and DateUtils.compareDates returns -1 against
 * today's date, parsed back from the current-date string, it shows a toast and stops. With no
 * date, or any other result, it runs startSearch.
 */
package com.galmetra.youtu.ui.search;

import android.view.View;
import android.widget.Toast;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;

/***
 * “搜索”点击事件
 * 
 */
class SearchClickListener implements
		android.view.View.OnClickListener {
	final DriverSearchActivity activity;

	SearchClickListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info(activity.tag, activity.getString(R.string.search));
		if (activity.startDate != null) {
			int compareResult = DateUtils.compareDates(
					activity.startDate, DateUtils.parseDate(DateUtils.getCurrentDate()));
			if (-1 == compareResult) {
				// 时间过期
				Toast.makeText(activity, activity.getString(R.string.time_passed_select_again),
						Toast.LENGTH_LONG).show();
				return;
			}
		}
		activity.startSearch();
	}
}
