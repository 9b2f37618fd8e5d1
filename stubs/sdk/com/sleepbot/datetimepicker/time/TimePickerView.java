/*
 * Replacement for the date/time picker fork's TimePickerView: the app's fork of datetimepicker had an
 * inline (non-dialog) time picker view that the served library 0.0.2 lacks. This is a small working
 * replacement built like the body of the library's TimePickerDialog: the library's header
 * (time_header_label) over its RadialPickerLayout, reporting every picked value to an
 * OnTimeSetListener. Only the members NotDisturbTimeSettingActivity calls.
 */
package com.sleepbot.datetimepicker.time;

import java.text.DateFormatSymbols;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.R;

public class TimePickerView extends LinearLayout implements RadialPickerLayout.OnValueSelectedListener {

	private View headerView;
	private TextView hourView;
	private TextView minuteView;
	private TextView ampmView;
	private RadialPickerLayout timePicker;
	private TimePickerDialog.OnTimeSetListener listener;

	private int blue;
	private int black;
	private String amText;
	private String pmText;
	private boolean is24HourMode;

	public TimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		Resources res = context.getResources();
		blue = res.getColor(R.color.blue);
		black = res.getColor(R.color.numbers_text_color);
		String[] amPm = new DateFormatSymbols().getAmPmStrings();
		amText = amPm[0];
		pmText = amPm[1];

		// 头部: 时 : 分 上午/下午
		headerView = LayoutInflater.from(context).inflate(R.layout.time_header_label, this, false);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.header_height)));
		hourView = (TextView) headerView.findViewById(R.id.hours);
		minuteView = (TextView) headerView.findViewById(R.id.minutes);
		ampmView = (TextView) headerView.findViewById(R.id.ampm_label);

		// 表盘
		timePicker = new RadialPickerLayout(context, null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, res.getDimensionPixelSize(R.dimen.picker_dimen));
		params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
		addView(timePicker, params);
		timePicker.setOnValueSelectedListener(this);

		hourView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurrentItemShowing(TimePickerDialog.HOUR_INDEX, true);
			}
		});
		minuteView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurrentItemShowing(TimePickerDialog.MINUTE_INDEX, true);
			}
		});
		headerView.findViewById(R.id.ampm_hitspace).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int amOrPm = timePicker.getIsCurrentlyAmOrPm() == TimePickerDialog.AM ? TimePickerDialog.PM
						: TimePickerDialog.AM;
				updateAmPmDisplay(amOrPm);
				timePicker.setAmOrPm(amOrPm);
				notifyTimeChanged();
			}
		});
	}

	public void setTimePickerHeaderBackgroundColor(int color) {
		headerView.setBackgroundColor(color);
	}

	public void setOnTimeChangeListener(TimePickerDialog.OnTimeSetListener listener) {
		this.listener = listener;
	}

	/** 初始化表盘(只可调用一次), 显示小时 */
	public void initialize(int hourOfDay, int minute, boolean is24HourMode, boolean vibrate) {
		this.is24HourMode = is24HourMode;
		timePicker.initialize(getContext(), hourOfDay, minute, is24HourMode, vibrate);
		ampmView.setVisibility(is24HourMode ? View.GONE : View.VISIBLE);
		updateHeader(hourOfDay, minute);
		setCurrentItemShowing(TimePickerDialog.HOUR_INDEX, false);
	}

	/** 把表盘和头部移到给定时间, 不通知监听 */
	public void setTime(int hourOfDay, int minute) {
		timePicker.setTime(hourOfDay, minute);
		updateHeader(hourOfDay, minute);
	}

	@Override
	public void onValueSelected(int pickerIndex, int newValue, boolean autoAdvance) {
		if (pickerIndex == TimePickerDialog.HOUR_INDEX) {
			setHour(newValue);
			if (autoAdvance) {
				setCurrentItemShowing(TimePickerDialog.MINUTE_INDEX, true);
			}
		} else if (pickerIndex == TimePickerDialog.MINUTE_INDEX) {
			minuteView.setText(String.format("%02d", newValue));
		} else if (pickerIndex == TimePickerDialog.AMPM_INDEX) {
			updateAmPmDisplay(newValue);
		} else {
			return;
		}
		notifyTimeChanged();
	}

	private void notifyTimeChanged() {
		if (listener != null) {
			listener.onTimeSet(timePicker, timePicker.getHours(), timePicker.getMinutes());
		}
	}

	private void updateHeader(int hourOfDay, int minute) {
		setHour(hourOfDay);
		minuteView.setText(String.format("%02d", minute));
		updateAmPmDisplay(hourOfDay < 12 ? TimePickerDialog.AM : TimePickerDialog.PM);
	}

	private void setHour(int value) {
		String format = "%02d";
		if (!is24HourMode) {
			format = "%d";
			value = value % 12;
			if (value == 0) {
				value = 12;
			}
		}
		hourView.setText(String.format(format, value));
	}

	private void updateAmPmDisplay(int amOrPm) {
		ampmView.setText(amOrPm == TimePickerDialog.AM ? amText : pmText);
	}

	private void setCurrentItemShowing(int index, boolean animate) {
		timePicker.setCurrentItemShowing(index, animate);
		hourView.setTextColor(index == TimePickerDialog.HOUR_INDEX ? blue : black);
		minuteView.setTextColor(index == TimePickerDialog.MINUTE_INDEX ? blue : black);
	}
}
