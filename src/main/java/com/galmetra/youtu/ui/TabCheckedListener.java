/*
 * Maps a bottom-bar button id to its tab tag, stores that tag in GoodTuTabActivity.currentTabTag
 * and switches the activity's TabHost to it; reselecting a tab does nothing.
 */
package com.galmetra.youtu.ui;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.widget.OnTabCheckedChangeListener;

final class TabCheckedListener implements OnTabCheckedChangeListener {
	final GoodTuTabActivity activity;
	
	TabCheckedListener(GoodTuTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabReselected(View tabIndicatorView) {
	}

	@Override
	public void onTabChanged(View button) {
		// An id outside the four buttons changes nothing but still logs the previous tag.
		switch (button.getId()) {
		// Each tag must match one added in initTabs; only one of reserve and driver search is
		// added, and the other's button is hidden.
		case R.id.bottom_tab_resever_car:
			GoodTuTabActivity.currentTabTag = GoodTuTabActivity.TAB_TAG_RESERVE;
			activity.tabHost.setCurrentTabByTag(GoodTuTabActivity.currentTabTag);
			break;
		case R.id.bottom_tab_driver_search:
			GoodTuTabActivity.currentTabTag = GoodTuTabActivity.TAB_TAG_DRIVER_SEARCH;
			activity.tabHost.setCurrentTabByTag(GoodTuTabActivity.currentTabTag);
			break;
		case R.id.bottom_tab_order_list:
			GoodTuTabActivity.currentTabTag = GoodTuTabActivity.TAB_TAG_ORDER_LIST;
			activity.tabHost.setCurrentTabByTag(GoodTuTabActivity.currentTabTag);
			break;
		case R.id.bottom_tab_center:
			GoodTuTabActivity.currentTabTag = GoodTuTabActivity.TAB_TAG_CENTER;
			activity.tabHost.setCurrentTabByTag(GoodTuTabActivity.currentTabTag);
			break;
		}
		Logger.info(activity.tag, "TAB_TAG:" + GoodTuTabActivity.currentTabTag);
	}
}
