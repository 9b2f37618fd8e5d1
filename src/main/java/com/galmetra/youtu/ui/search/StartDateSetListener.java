/*
 * Stores the picked day in the activity's shared calendar, keeps the resulting Date as startDate
 * and shows it in the start-date field in slash format. monthOfYear goes to Calendar.set
 * unchanged, so it is taken as zero-based.
 */
package com.galmetra.youtu.ui.search;

import com.galmetra.youtu.util.DateUtils;

/**
 * 出发日期选择监听
 * 
 */
class StartDateSetListener implements
		com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener {
	final DriverSearchActivity activity;

	StartDateSetListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog dialog,
			int year, int monthOfYear, int dayOfMonth) {
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.startDate = activity.calendar.getTime();
		activity.startDateText = DateUtils.formatSlashDate(activity.startDate);
		activity.startTimeEdit.getEditText().setText(activity.startDateText);
	}
}
