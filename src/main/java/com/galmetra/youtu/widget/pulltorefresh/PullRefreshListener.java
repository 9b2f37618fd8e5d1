package com.galmetra.youtu.widget.pulltorefresh;

/**
 * Listener of RYListView: pulling the header down refreshes, the footer loads the next page.
 */
public interface PullRefreshListener {

	/**
	 * 下拉刷新。
	 */
	public void onRefresh();

	/**
	 * 加载更多。
	 */
	public void onLoadMore();
}
