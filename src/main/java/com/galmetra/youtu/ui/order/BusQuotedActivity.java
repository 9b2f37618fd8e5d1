/*
 * Lists the vehicles or price quotes for one rental order in a pull-to-refresh list, fetched page
 * by page. A page-1 load starts on each resume and on pull-down, and pull-up fetches the next
 * page. The results come back through QuotedCallback and BusQuotedMessageHandler, which share this
 * activity's package-level fields. Deleting a quote takes a confirm dialog, a progress dialog and
 * a delete request.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.youtu.R;
import com.galmetra.youtu.adapter.CarsForDriverAdapter;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.pulltorefresh.PullRefreshListener;
import com.galmetra.youtu.widget.pulltorefresh.RYListView;

import java.util.ArrayList;
import java.util.List;

public class BusQuotedActivity extends BaseActivity implements PullRefreshListener {


	private String userId;
	/**
	 * Handed to the adapter at construction, so the adapter shows this list.
	 */
	List quotes = new ArrayList();

	/**
	 * True for a page-1 reload, false for a load-more request; set before each request so the
	 * result handling can tell them apart.
	 */
	boolean refreshing = false;
	/**
	 * Page number sent with the next request; callers set it before loadQuotes reads it.
	 */
	int pageNo = 1;
	/**
	 * Total number of items, compared with the adapter count to decide whether load-more stays
	 * enabled.
	 */
	int totalCount = 0;
	private int pageSize = 20;
	private Integer rentOrderId;
	private RYListView listView;
	CarsForDriverAdapter adapter;
	private LinearLayout dataLoadLayout;
	private LinearLayout contentLayout;
	private LinearLayout emptyErrorLayout;
	private LinearLayout emptyLayout;
	private final int statusLoading = 2;
	private final int statusContent = 0;
	private final int statusError = 1;

	ProgressDialog progressDialog;
	int currentType;
	int busCount; // 用车数量
	int deletePosition;
	private int type;
	@SuppressLint("HandlerLeak")
	Handler handler = new BusQuotedMessageHandler(this);

	/**
	 * The positive button hands rentOrderId and busId to ConfirmDialogListener; the negative one
	 * only dismisses the dialog.
	 */
	final void confirmDelete(Integer rentOrderId, String busId) {
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.confirm_delete_quote)
				.setPositiveButton(R.string.define, new ConfirmDialogListener(this,rentOrderId,busId))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this)).create().show();
	}

	final void deleteQuote(Integer rentOrderId, String busId) {
		String str = getString(R.string.data_is_commiting);
		// Stored in the field so the code handling the delete result can dismiss it.
		progressDialog = ProgressDialog.show(getContext(), "", str);
		ApiClient.deleteQuote(rentOrderId, busId, new QuotedStatusCallback(this));
	}

	/**
	 * Relies on currentType already being read from the intent, because the adapter takes it in
	 * its constructor.
	 */
	private void initViews() {
		getAq().id(R.id.tv_title).text(getString(R.string.vehicle_list));
		getAq().id(R.id.btn_back).visible();
		listView = ((RYListView) findViewById(R.id.lv_order));
		dataLoadLayout = ((LinearLayout) findViewById(R.id.data_load));
		contentLayout = ((LinearLayout) findViewById(R.id.content_layout));
		emptyErrorLayout = ((LinearLayout) findViewById(R.id.empty_error));
		emptyLayout = ((LinearLayout) findViewById(R.id.empty));
		listView.setEmptyView(emptyLayout);
		this.listView.setPullRefreshEnable(true);
		// Load-more stays off until a page has arrived and updateLoadMoreState turns it on.
		this.listView.setPullLoadEnable(false);
		this.listView.setRYListViewListener(this);
		this.listView.setRefreshTime(DateUtils.getCurrentTimeShort());
		this.adapter = new CarsForDriverAdapter(getContext(), currentType, quotes);
		getAq().id(R.id.bottom_layout).visibility(View.GONE);
		this.listView.setAdapter(adapter);

	}

	private void initListeners() {
		getAq().id(R.id.layout_left).clicked(new QuotedCloseClickListener(this));
		listView.setOnItemClickListener(new QuotedItemClickListener(this));
		listView.setOnItemLongClickListener(new QuotedItemLongClickListener(this));
		emptyErrorLayout.setOnClickListener(new QuotedReloadClickListener(this));
	}

	/**
	 * load quote list
	 */
	final void loadQuotes() {
		// Sends the current pageNo with a fixed page size of 20, so page 3 covers items 41 to 60.
		ApiClient.getOrderBusOrPricingInformation(this.rentOrderId, this.userId, Integer.valueOf(this.type), Integer.valueOf(this.pageNo), Integer.valueOf(this.pageSize), new QuotedCallback(this));
	}

	private void updateLoadMoreState() {
		// With totalCount 45, a count of 40 enables load-more; a count of 45 or 0 disables it.
		if ((this.adapter.getCount() <= 0) || (this.adapter.getCount() >= this.totalCount)) {
			this.listView.setPullLoadEnable(false);
		} else {
			this.listView.setPullLoadEnable(true);
		}
	}

	/**
	 * Stops both the refresh and load-more spinners, since either kind of request may have
	 * finished, then checks again whether more pages remain.
	 */
	final void onLoadFinished() {
		AppConfig.log("onLoad", new Object[0]);
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setRefreshTime(DateUtils.getCurrentTimeShort());
		updateLoadMoreState();
	}

	/**
	 * Switches between the loading layout and the content layout; either way the error layout is
	 * hidden.
	 */
	public void setLoadingState(boolean loading) {
		if (loading) {
			this.dataLoadLayout.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.GONE);
			this.emptyErrorLayout.setVisibility(View.GONE);
		} else {
			this.dataLoadLayout.setVisibility(View.GONE);
			this.contentLayout.setVisibility(View.VISIBLE);
			this.emptyErrorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows only the error layout, whose click listener reloads the list.
	 */
	public void showErrorState() {
		this.dataLoadLayout.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.GONE);
		this.emptyErrorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		AppConfig.log("onRefresh", new Object[0]);
		// Resets to page 1, so the next result replaces the list instead of being appended.
		this.refreshing = true;
		this.pageNo = 1;
		this.loadQuotes();
	}

	@Override
	public void onLoadMore() {
		AppConfig.log("onLoadMore", new Object[0]);
		this.refreshing = false;
		// Moves one page on, e.g. from 2 to 3, and marks the request as a load-more.
		this.pageNo += 1;
		this.loadQuotes();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result from request code 414 that returned RESULT_OK closes this screen as well.
		if ((resultCode == RESULT_OK) && (requestCode == 414)) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@SuppressLint("UseValueOf")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_quote);
		AppConfig.init();
		// Falls back to "0" when no user id is stored.
		this.userId = SettingsManager.getInstance().getString(getContext(), "user_id", "0");
		Intent localIntent = getIntent();
		// The order id defaults to 0 if the intent lacks it.
		this.rentOrderId = new Integer(localIntent.getIntExtra("rentOrderId", 0));
		this.currentType = localIntent.getIntExtra("mCurrentType", -1);
		this.busCount = localIntent.getIntExtra("busCount", 1);
		this.type = localIntent.getIntExtra("type", -1);
		// Views must exist before listeners are attached to them.
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("BusQuoteActivity", "onDestory");
	}

	@Override
	protected void onResume() {
		// onCreate starts no request, so this does the first load and also reloads page 1 each
		// time the screen comes back.
		super.onResume();
		Logger.info("onResume:", "-- init onResume --");
		this.refreshing = true;
		this.pageNo = 1;
		setLoadingState(true);
		loadQuotes();
	}
}
