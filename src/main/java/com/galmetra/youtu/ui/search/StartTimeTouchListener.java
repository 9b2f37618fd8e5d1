/*
 * Opens the date picker when a touch on the read-only start-date field lifts; returning false lets
 * the field still handle the touch.
 */
package com.galmetra.youtu.ui.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * “出发日期”触摸事件
 * 
 */
class StartTimeTouchListener implements
		View.OnTouchListener {
	final DriverSearchActivity activity;

	StartTimeTouchListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.performClick();
			activity.showDatePicker();
		}
		return false;
	}
}
