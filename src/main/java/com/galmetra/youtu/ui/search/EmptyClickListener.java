/*
 * Tapping the empty-result view reloads in replace mode behind the loading panel. It requests the
 * current pageNumber rather than resetting it.
 */
package com.galmetra.youtu.ui.search;

import android.view.View;

/**
 * 重试
 */
class EmptyClickListener implements View.OnClickListener {
	final SearchOrderListActivity activity;

	EmptyClickListener(SearchOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.isRefreshing = true;
		activity.showLoadingState(true);
		activity.requestOrders();
	}
}
