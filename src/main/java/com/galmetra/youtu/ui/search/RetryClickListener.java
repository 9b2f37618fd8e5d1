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
		// Reloads the first page in replace mode: a failed load-more already moved pageNumber on.
		activity.isRefreshing = true;
		activity.pageNumber = 1;
		activity.showLoadingState(true);
		activity.requestOrders();
	}
}
