/*
 * When the empty view is tapped, sets the fragment's refresh flag, calls showState(true) and
 * requests the data again.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

/**
 * 列表为空时点击重新加载
 */
class EmptyClickListener implements View.OnClickListener {
	final OrderFragment fragment;

	EmptyClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mIsRefresh = true;
		fragment.showState(true);
		fragment.getData();
	}
}
