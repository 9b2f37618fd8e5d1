/*
 * Closes the search results screen when the back area in the title bar is tapped.
 */
package com.galmetra.youtu.ui.search;

import android.view.View;

/**
 * 返回按钮
 * 
 */
class BackClickListener implements View.OnClickListener {
	final SearchOrderListActivity activity;

	BackClickListener(SearchOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
