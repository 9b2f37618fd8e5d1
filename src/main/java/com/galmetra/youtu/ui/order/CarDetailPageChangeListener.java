/*
 * Passes each ViewPager page selection to the activity's selectTab with the new position; scroll
 * progress and scroll-state changes are only logged under the activity's TAG.
 */
package com.galmetra.youtu.ui.order;

import android.support.v4.view.ViewPager;

import com.galmetra.youtu.util.Logger;

/**
 * 响应页面的滑动
 */
class CarDetailPageChangeListener implements ViewPager.OnPageChangeListener {
	final CarDetailForCommonActivity activity; 
	
	CarDetailPageChangeListener(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
		Logger.info(activity.TAG, "----------onPageSelected:" + position);
		// Position is the zero-based index of the page that has just become selected.
		activity.selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Logger.info(activity.TAG, "----------onPageScrolled:" + position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Logger.info(activity.TAG, "----------onPageScrollStateChanged:" + state);
	}
}
