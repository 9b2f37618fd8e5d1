/*
 * Lets a driver choose vehicles for a rental order and enter a price for each, then submits the
 * chosen ids and prices together. The list is paged with pull-to-refresh through
 * QuoteRequestCallback and QuoteHandler. collectChanges turns the adapter's price map into
 * comma-joined id and price strings, and submitQuote sends the strings it built. A broadcast
 * receiver for "Change_Button_Background" is registered in onCreate and unregistered in onDestroy.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.youtu.R;
import com.galmetra.youtu.adapter.BusSelectAdapter;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.pulltorefresh.PullRefreshListener;
import com.galmetra.youtu.widget.pulltorefresh.RYListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BusToQuoteActivity extends BaseActivity implements PullRefreshListener {

	private String userId;
	/**
	 * Handed to BusSelectAdapter at construction, so the adapter shows this list.
	 */
	List<BusList> quotes = new ArrayList<BusList>();

	List modifiedQuotes = new ArrayList();
	List selectedItems = new ArrayList();
	/**
	 * True for a page-1 load, false for load-more; set before each request.
	 */
	boolean refreshing = false;
	int pageNo = 1;
	int totalCount = 0;
	private int pageSize = 20;
	private Integer rentOrderId;

	/**
	 * Comma-joined bus ids from the last collectChanges call that reached the end of its loop;
	 * submitQuote sends them.
	 */
	private String selectedIds;
	/**
	 * Comma-joined prices in the same order as selectedIds.
	 */
	private String selectedPrices;
	private RYListView listView;
	BusSelectAdapter adapter;
	private LinearLayout dataLoadLayout;
	private LinearLayout contentLayout;
	private LinearLayout emptyErrorLayout;
	private LinearLayout emptyLayout;

	private final int statusContent = 0;
	private final int statusError = 1;

	ProgressDialog progressDialog;
	/**
	 * -1 when the intent gives no "mCurrentType"; onCreate loads data only in that case.
	 */
	int currentType;

	private int busCount;
	int seatNum;

	@SuppressLint("HandlerLeak")
	Handler handler = new QuoteHandler(this);

	private void initViews() {
		getAq().id(R.id.btn_back).visible();
		this.listView = ((RYListView) findViewById(R.id.lv_order));
		this.dataLoadLayout = ((LinearLayout) findViewById(R.id.data_load));
		this.contentLayout = ((LinearLayout) findViewById(R.id.content_layout));
		this.emptyErrorLayout = ((LinearLayout) findViewById(R.id.empty_error));
		this.emptyLayout = ((LinearLayout) findViewById(R.id.empty));
		this.listView.setEmptyView(this.emptyLayout);
		this.listView.setPullRefreshEnable(true);
		this.listView.setPullLoadEnable(false);
		this.listView.setRYListViewListener(this);
		this.listView.setRefreshTime(DateUtils.getCurrentTimeShort());
		// Needs busCount and seatNum, so onCreate reads them from the intent before calling
		// initViews.
		this.adapter = new BusSelectAdapter(getContext(), quotes, busCount,
				seatNum);
		getAq().id(R.id.bottom_layout).background(R.color.gray_CA);
		getAq().id(R.id.tv_title).text(getString(R.string.vehicle_list));
		this.listView.setAdapter(this.adapter);
	}

	private void initListeners() {
		getAq().id(R.id.layout_left).clicked(new CloseQuoteListener(this));
		listView.setOnItemClickListener(new ToQuoteItemClickListener(this));
		emptyErrorLayout.setOnClickListener(new ToQuoteReloadClickListener(this));
		getAq().id(R.id.bottom_layout).clicked(new SubmitClickListener(this));
	}

	/**
	 * Walks the adapter's vehicles in order and skips those whose id is not a key in the price
	 * map. A vehicle with a valid price is appended to both buffers, but one whose price is not
	 * valid ends the walk at once. If the loop runs to the end, the strings are stored and the
	 * result is true only when some id was collected.
	 */
	final Boolean collectChanges() {
		StringBuffer busIds = new StringBuffer();
		StringBuffer prices = new StringBuffer();
		Map map = this.adapter.getPrices();
		Iterator iterator = this.adapter.getVehicles().iterator();
		int i = 0;
		Boolean localBoolean;
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			BusList bus = (BusList) iterator.next();
			String busId = bus.getBusId();
			if (map.containsKey(busId)) {
				String price = (String) map.get(busId);
				if (AppUtility.isValidString(price)) {
					busIds.append(busId).append(",");
					prices.append(price).append(",");
					i++;
					continue;
				}
				// Returns early: true if at least one earlier vehicle was appended, false if this
				// was the first priced entry.
				if (i >= 1)
					localBoolean = Boolean.valueOf(true);
				else
					localBoolean = Boolean.valueOf(false);
				return localBoolean;
			}
		}
		
		// Drops the trailing comma, e.g. "A,C," becomes "A,C" and "100,120," becomes "100,120".
		if (busIds.indexOf(",") != -1) {
			busIds.deleteCharAt(busIds.length() - 1);
			prices.deleteCharAt(prices.length() - 1);
		}
		this.selectedIds = busIds.toString();
		this.selectedPrices = prices.toString();
		// With vehicles A, B, C and prices {A:"100", C:"120"} this is "A,C", so the result is
		// true; with no priced vehicles it is empty and false.
		if (this.selectedIds.equals(""))
			localBoolean = Boolean.valueOf(false);
		else
			localBoolean = Boolean.valueOf(true);
		return localBoolean;
	}

	/**
	 * The positive and negative buttons go to ConfirmOkListener and CancelDialogListener.
	 */
	final void confirmModify() {
		new AlertDialog.Builder(getContext())
				.setTitle(getString(R.string.no_modify_quote))

				.setPositiveButton(R.string.define,new ConfirmOkListener(this))
				.setNegativeButton(R.string.cancel, new CancelDialogListener(this)).create().show();
	}

	private void registerButtonReceiver() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("Change_Button_Background");
		// Must be matched by the unregisterReceiver call in onDestroy.
		registerReceiver(changeReceiver, localIntentFilter);
	}

	/**
	 * Built by the field initializer, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver changeReceiver = new ChangeBackgroundReceiver(this);

	final void loadQuotes() {
		// Asks for the current pageNo with a page size of 20; the third argument is always 1 here.
		ApiClient.getBusList(this.userId, this.rentOrderId, Integer.valueOf(1), Integer.valueOf(this.pageNo), Integer.valueOf(this.pageSize), new QuoteRequestCallback(this));
	}

	/**
	 * Sends the strings from the most recent collectChanges, so that must run first to fill them.
	 */
	final void submitQuote() {
		String str = getString(R.string.data_is_commiting);
		this.progressDialog = ProgressDialog.show(getContext(), null, str);
		ApiClient.saveOrderBus(this.rentOrderId, this.selectedIds, this.userId, this.selectedPrices, new QuoteCallback(this));
	}

	private void updateLoadMoreState() {
		// Load-more is off when the list is empty or already holds totalCount items, e.g. 20 of
		// 20.
		if ((this.adapter.getCount() <= 0)
				|| (this.adapter.getCount() >= this.totalCount)) {
			this.listView.setPullLoadEnable(false);
			return;
		}
		this.listView.setPullLoadEnable(true);
	}

	/**
	 * Stops both spinners because either kind of request may have finished, then checks again
	 * whether more pages remain.
	 */
	final void onLoadFinished() {
		AppConfig.log("onLoad", new Object[0]);
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setRefreshTime(DateUtils.getCurrentTimeShort());
		updateLoadMoreState();
	}

	/**
	 * Loading shows only the loading layout; otherwise only the content layout is visible.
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
		// Resets to page 1 so the next result replaces the list.
		this.refreshing = true;
		this.pageNo = 1;
		this.loadQuotes();
	}

	@Override
	public void onLoadMore() {
		AppConfig.log("onLoadMore", new Object[0]);
		this.refreshing = false;
		// Advances one page, e.g. from 1 to 2, and marks the request as a load-more.
		this.pageNo += 1;
		this.loadQuotes();
	}

	@Override
	@SuppressLint("UseValueOf")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_quote);
		AppConfig.init();
		this.userId = SettingsManager.getInstance().getString(getContext(), "user_id", "0");
		Intent localIntent = getIntent();
		this.rentOrderId = new Integer(localIntent
				.getIntExtra("rentOrderId", 0));
		this.currentType = localIntent.getIntExtra("mCurrentType", -1);
		this.busCount = localIntent.getIntExtra("busCount", 1);
		// Read before initViews, which passes it to the adapter; it defaults to 1.
		this.seatNum = localIntent.getIntExtra("seatNum", 1);
		initViews();
		initListeners();
		registerButtonReceiver();

		// The first load is a page-1 load, so the flag is set as for a refresh.
		this.refreshing = true;
		setLoadingState(true);
		// When the intent sets mCurrentType to any value other than -1, no request starts here,
		// although the loading layout has already been shown.
		if (this.currentType == -1)
			loadQuotes();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, and does so before the superclass
		// teardown runs.
		unregisterReceiver(this.changeReceiver);
		super.onDestroy();
	}

}
