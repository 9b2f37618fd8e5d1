/*
 * Opens city selection when a touch on the read-only start-place field lifts, in place of a click
 * listener.
 */
package com.galmetra.youtu.ui.search;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.galmetra.youtu.ui.reserve.SelectCityActivity;

/**
 * “出发城市”点击事件，用监听触摸事件代替
 * 
 */
class StartPlaceTouchListener implements View.OnTouchListener {
	final DriverSearchActivity activity;

	StartPlaceTouchListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// performClick keeps click handling and accessibility events; returning false lets the
			// field handle the touch too.
			v.performClick();
			Intent intent = new Intent();
			intent.setClass(activity.context, SelectCityActivity.class);
			activity.startActivityForResult(intent, 101);
		}
		return false;
	}
}
