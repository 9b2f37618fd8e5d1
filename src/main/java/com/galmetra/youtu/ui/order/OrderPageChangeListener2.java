package com.galmetra.youtu.ui.order;

import android.support.v4.view.bk;

import com.galmetra.youtu.util.Logger;

/**
 * 响应页面的滑动
 */
class OrderPageChangeListener2 implements bk {
	final CarDetailForCommonActivity activity; 
	
	OrderPageChangeListener2(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(int position) {
		Logger.info(activity.TAG, "----------onPageSelected:" + position);
		activity.selectTab(position);
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		Logger.info(activity.TAG, "----------onPageScrolled:" + position);
	}

	@Override
	public void b(int state) {
		Logger.info(activity.TAG, "----------onPageScrollStateChanged:" + state);
	}
}
