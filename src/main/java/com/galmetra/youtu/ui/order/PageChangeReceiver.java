/*
 * Holds the activity so that a broadcast can move its viewPager. The extra is used directly as the
 * page position.
 */
package com.galmetra.youtu.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmetra.youtu.util.Logger;

/**
 * 收到 "chang_viewpager" 广播后切换到 index 指定的订单页面
 */
class PageChangeReceiver extends BroadcastReceiver {
	final OrderActivity activity;

	PageChangeReceiver(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the "index" extra goes to page 0.
		int index = intent.getIntExtra("index", 0);
		Logger.info(activity.TAG, "----------chang_viewpager:" + index);
		// 页面切换后由 OrderPageChangeListener 选中对应的标签
		activity.viewPager.setCurrentItem(index);
	}
}
