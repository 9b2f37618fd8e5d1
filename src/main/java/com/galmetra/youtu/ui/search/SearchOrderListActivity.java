/*
 * Shows paged search results for the start place and date received as intent extras. requestOrders
 * sends the current pageNumber to the API; SearchCallback posts the answer to SearchResultHandler,
 * which fills the adapter and calls onLoadFinished. isRefreshing decides whether a page replaces
 * or extends the list. Pull-to-refresh, resume and the retry views set it and reset the page;
 * load-more clears it and moves to the next page. showLoadingState and showErrorState switch
 * between the loading, content and error panels.
 */
package com.galmetra.youtu.ui.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.youtu.R;
import com.galmetra.youtu.adapter.QuoteOrderAdapter;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.widget.pulltorefresh.PullRefreshListener;
import com.galmetra.youtu.widget.pulltorefresh.RYListView;

import java.util.ArrayList;
import java.util.List;

public class SearchOrderListActivity extends BaseActivity implements
		PullRefreshListener {

	private RYListView listView;
	private LinearLayout loadingLayout;
	private LinearLayout contentLayout;
	private LinearLayout errorLayout;
	private LinearLayout emptyLayout;
	String tag = SearchOrderListActivity.class.getSimpleName();
	QuoteOrderAdapter adapter;
	/**
	 * Replaced by the handler with each response's parsed orders, so after the first response it
	 * holds only the last received page.
	 */
	List orderItems = new ArrayList<CarOrderItem>();

	/**
	 * True makes the next successful response replace the list; false appends to it.
	 */
	boolean isRefreshing = false;
	/**
	 * Page to request, starting at 1; overwritten by the server's "cur" value after each
	 * successful response.
	 */
	int pageNumber = 1;
	/**
	 * Total orders on the server, taken from the response's "count"; compared with the adapter's
	 * row count to decide on load-more.
	 */
	int totalCount = 0;

	private int pageSize = 20;
	private String startPlace;
	private String startDate;

	private void initViews() {
		this.getAq().id(R.id.tv_title).text(R.string.search_results);
		this.getAq().id(R.id.btn_back).visible();
		listView = (RYListView) findViewById(R.id.lv_order);

		loadingLayout = (LinearLayout) findViewById(R.id.data_load);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		errorLayout = (LinearLayout) findViewById(R.id.empty_error);
		emptyLayout = (LinearLayout) findViewById(R.id.empty);

		// The list shows emptyLayout in its place when the adapter has no rows.
		listView.setEmptyView(emptyLayout);
		listView.setPullRefreshEnable(true);
		// Load-more starts off and is turned on by updateLoadMoreState once rows exist.
		listView.setPullLoadEnable(false);
		listView.setRYListViewListener(this);
		listView.setRefreshTime(DateUtils.getCurrentTimeShort());

		adapter = new QuoteOrderAdapter(getContext(), orderItems);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		getAq().id(R.id.layout_left).clicked(new BackClickListener(this));
		listView.setOnItemClickListener(new OrderItemClickListener(this));
		errorLayout.setOnClickListener(new RetryClickListener(this));
		emptyLayout.setOnClickListener(new EmptyClickListener(this));
	}

	/**
	 * Created along with the activity, so its messages are handled on the thread that builds the
	 * activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SearchResultHandler(this);

	/**
	 * 获取订单列表
	 */
	final void requestOrders() {
		Logger.info(tag, getString(R.string.search));
		ApiClient.searchOrder(startPlace, startDate,
				pageNumber, pageSize, new SearchCallback(this));
	}

	/**
	 * 按需显示loadMore
	 */
	private void updateLoadMoreState() {
		// Example: 20 rows of 45 enables load-more; 45 of 45, or 0 rows, disables it.
		if (adapter.getCount() > 0 && adapter.getCount() < totalCount) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * RYListView停止刷新
	 */
	final void onLoadFinished() {
		Logger.info(tag, "---onLoad");
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.getCurrentTimeShort());
		updateLoadMoreState();
	}

	/**
	 * 显示loading
	 * 
	 * @param isLoading
	 */
	public void showLoadingState(boolean isLoading) {
		if (isLoading) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示错误页
	 */
	public void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	// ~~~~~~~~~~~~~~~~~~~~RYListView

	@Override
	public void onRefresh() {
		Logger.info(tag, "---onRefresh");
		isRefreshing = true;
		pageNumber = 1;
		requestOrders();
	}

	@Override
	public void onLoadMore() {
		Logger.info(tag, "------onLoadMore");
		isRefreshing = false;
		// The page is advanced before the request, so the next successful response appends that
		// page.
		pageNumber++;
		requestOrders();
	}

	// ~~~~~~~~~~~~~~~~~~~~RYListView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_list);
		startPlace = getIntent().getStringExtra("startPlace");
		startDate = getIntent().getStringExtra("mStartDate");
		initViews();
		bindListeners();
		isRefreshing = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info(tag, "onResume");
		// Every resume, including the return from order details, requests the first page again and
		// replaces the list.
		isRefreshing = true;
		pageNumber = 1;
		showLoadingState(true);
		requestOrders();
	}
}
