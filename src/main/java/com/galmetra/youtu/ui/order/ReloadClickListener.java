/*
 * Tapping the error layout requests comments again with the fragment's current page and refreshing
 * flag.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final BusReviewsFragment fragment;

	ReloadClickListener(BusReviewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData();
	}

}
