/*
 * Completes the departure time. Hour and minute are written over the date already in the shared
 * calendar, the result becomes startDate, and startTimeText shows it in slash format.
 */
package com.galmetra.youtu.ui.reserve;

import com.galmetra.youtu.util.DateUtils;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * 出发时间选择监听：设置时间并显示在表单上
 */
class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final ReserveCarActivity activity;

	StartTimeSetListener(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// Seconds and milliseconds keep whatever values the calendar already held.
		activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.calendar.set(Calendar.MINUTE, minute);
		activity.startDate = activity.calendar.getTime();
		activity.startTimeText.setText(DateUtils.formatSlashDateTime(activity.startDate));
	}
}
