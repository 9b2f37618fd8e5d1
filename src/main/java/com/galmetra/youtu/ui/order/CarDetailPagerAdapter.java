/*
 * Serves the pager's pages straight from the activity's fragments list, so the page count and
 * order follow that list at each call.
 */
package com.galmetra.youtu.ui.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 车辆详情的 ViewPager 适配器，两页：基本信息和用户评价（activity.fragments）
 */
class CarDetailPagerAdapter extends FragmentStatePagerAdapter {
	final CarDetailForCommonActivity activity;

	CarDetailPagerAdapter(CarDetailForCommonActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Each entry must be a Fragment for this cast to succeed.
		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
