/*
 * When the start-date field's clear icon is tapped, resets startDate to null so the next search
 * sends no date.
 */
package com.galmetra.youtu.ui.search;

import com.galmetra.youtu.widget.ClearContentImageListener;

/**
 * 出发日期清除按钮
 * 
 */
class ClearDateListener implements ClearContentImageListener {
	final DriverSearchActivity activity;

	ClearDateListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClear() {
		activity.startDate = null;
	}

}
