/*
 * Retries the bus list load for the rentOrderId the activity currently holds.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

/**
 * 错误布局点击重新加载数据
 */
class EmptyRetryClickListener implements View.OnClickListener {
	final ChooseBusActivity activity;

	EmptyRetryClickListener(ChooseBusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadBuses(activity.rentOrderId);
	}
}
