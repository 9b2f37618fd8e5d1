/*
 * Keeps the viewer's current index and its "n/total" label in step with the pager. Scroll-state
 * changes and selection are only logged.
 */
package com.galmetra.youtu.ui.photo;

import android.support.v4.view.ViewPager;

import com.galmetra.youtu.util.Logger;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ShowImagesActivity activity;

	PageChangeListener(ShowImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Logger.log(ShowImagesActivity.TAG, "------paramInt:" + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Updated during scrolling rather than on selection. Position is the leftmost visible
		// page, so position 2 of 5 shows 3/5 even mid-swipe.
		activity.currentIndex = position;
		activity.indexText.setText((position + 1) + "/" + ShowImagesActivity.imagePaths.size());

	}

	@Override
	public void onPageSelected(int position) {
		Logger.log(ShowImagesActivity.TAG, "-----position:" + position);
	}

}
