package com.galmetra.youtu.widget.pulltorefresh;

import android.view.View;

/**
 * A tap on the footer loads the next page.
 */
class LoadMoreClickListener implements View.OnClickListener {

	final RYListView listView;

	LoadMoreClickListener(RYListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		// startLoadMore ignores the tap while loading or when load-more is off.
		listView.startLoadMore();
	}
}
