/*
 * When the start-city field's clear icon is tapped, resets regionId to 0, which startSearch sends
 * as an empty region.
 */
package com.galmetra.youtu.ui.search;

import com.galmetra.youtu.widget.ClearContentImageListener;

/**
 * “出发城市”清除按钮
 * 
 */
class ClearRegionListener implements ClearContentImageListener {
	final DriverSearchActivity activity;

	ClearRegionListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClear() {
		activity.regionId = 0;
	}

}
