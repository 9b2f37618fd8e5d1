/*
 * Stores the chosen end date in the activity's shared calendar, then shows the timePicker. The
 * time listener adds the hour and minute to the same calendar.
 */
package com.galmetra.youtu.ui.reserve;

import com.fourmob.datetimepicker.date.DatePickerDialog;

/**
 * 结束日期选择监听：记下日期后接着选择时间
 */
class EndDatePickedListener implements DatePickerDialog.OnDateSetListener {
	final ReserveCarActivity activity;

	EndDatePickedListener(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.timePicker.show(activity.getSupportFragmentManager(), "timepicker");
	}
}
