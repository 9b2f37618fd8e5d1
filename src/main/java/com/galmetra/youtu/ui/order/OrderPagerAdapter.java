/*
 * Backs the order pager with the activity's fragments list, read afresh on each call, so the page
 * count and order follow that list.
 */
package com.galmetra.youtu.ui.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 订单页面的 ViewPager 适配器，每一页是 activity.fragments 中的一个 OrderFragment
 */
class OrderPagerAdapter extends FragmentStatePagerAdapter {
	final OrderActivity activity;

	OrderPagerAdapter(OrderActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// The position indexes the list directly, and each entry must be a Fragment for this cast
		// to succeed.
		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
