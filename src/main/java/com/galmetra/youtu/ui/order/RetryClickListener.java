/*
 * On click, sets the fragment's refresh flag, switches it to the loading state with
 * showState(true), and then requests the data again.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

/**
 * 加载失败时点击重试
 */
class RetryClickListener implements View.OnClickListener {
	final OrderFragment fragment;

	RetryClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mIsRefresh = true;
		fragment.showState(true);
		fragment.getData();
	}
}
