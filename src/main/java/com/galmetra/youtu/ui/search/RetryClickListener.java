package com.galmetra.youtu.ui.search;

import android.view.View;

/**
 * 重试按钮
 * 
 */
class RetryClickListener implements View.OnClickListener {
	final SearchOrderListActivity activity;

	RetryClickListener(SearchOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reloads in replace mode, keeping the current pageNumber.
		activity.isRefreshing = true;
		activity.showLoadingState(true);
		activity.requestOrders();
	}
}
