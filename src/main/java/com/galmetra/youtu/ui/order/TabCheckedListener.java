/*
 * Maps the checked radio button to a ViewPager page: basic information goes to page 0 and user
 * reviews to page 1. Any other id leaves the page unchanged.
 */
package com.galmetra.youtu.ui.order;

import android.widget.RadioGroup;

import com.galmetra.youtu.R;

/**
 * 切换标签时翻到对应的页面
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final CarDetailForCommonActivity activity;

	TabCheckedListener(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_bus_basic_information:
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.rb_bus_user_reviews:
			activity.viewPager.setCurrentItem(1);
			break;
		}
	}
}
