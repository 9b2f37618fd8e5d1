/*
 * Converts the id of the tapped top tab into a ViewPager index on OrderActivity, logs the index,
 * and moves the pager to it. Reselecting the current tab does nothing.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.widget.OnTabCheckedChangeListener;

/**
 * 顶部标签点击，切换到对应的订单页面
 */
class TabSelectListener implements OnTabCheckedChangeListener {
	final OrderActivity activity;

	TabSelectListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(View view) {
		// Ids are grouped so that two tabs can share a page. For example, no-pay and has-orders
		// both give 1. An id not listed keeps the starting value 0.
		int index = 0;
		switch (view.getId()) {
		case R.id.top_order_no_selected:
		case R.id.top_order_quoted:
			index = 0;
			break;
		case R.id.top_order_no_pay:
		case R.id.top_order_has_orders:
			index = 1;
			break;
		case R.id.top_order_no_service:
		case R.id.top_order_driver_completed:
			index = 2;
			break;
		case R.id.top_order_ordinary_completed:
			index = 3;
			break;
		}
		Logger.info(activity.TAG, "----------onTabChanged:" + index);
		activity.viewPager.setCurrentItem(index);
	}

	@Override
	public void onTabReselected(View view) {
		// 当前页面，不需要切换
	}
}
