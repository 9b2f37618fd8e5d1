/*
 * Lists the user's vehicles page by page in a pull-to-refresh list with swipeable rows, and lets a
 * vehicle be added, opened or deleted after a confirmation. Pulling down calls onRefresh, which
 * resets to page 1, and pulling up calls onLoadMore, which asks for the next page. Both go through
 * loadBusList, whose callback is given this activity. finishLoading then stops the list's spinners
 * and uses totalCount to decide whether more pages may load. The three layouts switch between
 * loading, content and error views.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.youtu.R;
import com.galmetra.youtu.adapter.SlideVehicleAdapter;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.widget.SwipeLayout;
import com.galmetra.youtu.widget.pulltorefresh.PullRefreshListener;
import com.galmetra.youtu.widget.pulltorefresh.RYListView;

import java.util.ArrayList;
import java.util.List;

public class CarManagementActivity extends BaseActivity implements
		PullRefreshListener {

	String logTag = CarManagementActivity.class.getSimpleName();
	/**
	 * Rows shared with busAdapter, which is built on this same list object.
	 */
	List busList = new ArrayList();
	/**
	 * True for a request from onCreate or onRefresh and false for one from onLoadMore, so it
	 * records which kind of request is in flight.
	 */
	boolean isRefreshing = false;

	/**
	 * One-based page number sent with each request; totalCount is compared with the adapter's row
	 * count to allow further loading.
	 */
	int pageNo = 1;
	int totalCount = 0;
	private int pageSize = 20;

	@SuppressLint("HandlerLeak")
	Handler handler = new CarManagementHandler(this);

	SlideVehicleAdapter busAdapter;

	ProgressDialog loadingDialog;

	private LinearLayout dataLoadLayout;
	private LinearLayout contentLayout;
	private LinearLayout emptyErrorLayout;
	private LinearLayout emptyLayout;

	private RYListView busListView;

	/**
	 * The confirm button hands the given bus id to CarDeleteConfirmListener; the other button uses
	 * DismissDialogListener.
	 */
	void showDeleteConfirm(final String busId) {
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.confirm_delete_the_bus)
				.setPositiveButton(R.string.define,
						new CarDeleteConfirmListener(this, busId))
				.setNegativeButton(R.string.cancel,
						new DismissDialogListener(this)).create().show();
	}

	final void deleteBus(String busId) {
		loadingDialog = ProgressDialog.show(getContext(), "",
				getString(R.string.data_is_commiting));
		ApiClient.delBusById(busId,
				new CarManagementDeleteCallback(this));
	}

	private void initViews() {
		getAq().id(R.id.btn_back).visible();
		getAq().id(R.id.tv_title).text(R.string.vehicle_management);
		getAq().id(R.id.btn_goto).image(R.drawable.ic_add_normal).visible();

		busListView = (RYListView) findViewById(R.id.lv_order);
		dataLoadLayout = (LinearLayout) findViewById(R.id.data_load);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		emptyErrorLayout = (LinearLayout) findViewById(R.id.empty_error);
		emptyLayout = (LinearLayout) findViewById(R.id.empty);
		// The list shows this view itself when the adapter has no rows. Loading more stays off
		// until updateLoadMoreState finds more rows to fetch.
		busListView.setEmptyView(emptyLayout);

		busListView.setPullRefreshEnable(true);
		busListView.setPullLoadEnable(false);
		busListView.setRYListViewListener(this);
		busListView.setRefreshTime(DateUtils.getCurrentTimeShort());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		busAdapter = new SlideVehicleAdapter(
				getContext(), busList);

		busListView.setAdapter(busAdapter);
	}

	private void initListeners() {
		getAq().id(R.id.layout_left).clicked(
				new FinishLogClickListener(this));
		getAq().id(R.id.layout_right).clicked(
				new CarAddClickListener(this));

		busAdapter.setItemClickListener(new CarItemActionListener(
				this));

		busListView.setOnItemClickListener(new CarItemClickListener(
				this));

		emptyErrorLayout.setOnClickListener(new CarSelectModeClickListener(
				this));
		emptyLayout.setOnClickListener(new CarManageModeClickListener(this));
	}

	@SuppressLint("UseValueOf")
	final void loadBusList() {
		Logger.debug(logTag, "obtain the list of bus");

		// A missing stored user id falls back to "0"; pageNo and pageSize select which page is
		// asked for.
		ApiClient.getBusList(SettingsManager
				.getInstance().getString(this, "user_id", "0"), null,
				Integer.valueOf(2),
				Integer.valueOf(pageNo), Integer.valueOf(pageSize),
				new CarManagementCallback(this));
	}

	private void updateLoadMoreState() {
		// Loading more is allowed only while some rows are shown and fewer than totalCount: 20 of
		// 45 enables it, while 45 of 45 or 0 rows disables it.
		if ((busAdapter.getCount() > 0)
				&& (busAdapter.getCount() < totalCount))
			busListView.setPullLoadEnable(true);
		else
			busListView.setPullLoadEnable(false);
	}

	final void finishLoading() {
		Logger.debug(logTag, "---onLoad");
		// Both spinners are stopped because either kind of request may have led here.
		busListView.stopRefresh();
		busListView.stopLoadMore();
		busListView.setRefreshTime(DateUtils.getCurrentTimeShort());

		updateLoadMoreState();
	}

	public void showLoadingState(boolean showLoading) {
		if (showLoading) {
			dataLoadLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			emptyErrorLayout.setVisibility(View.GONE);
		} else {
			dataLoadLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			emptyErrorLayout.setVisibility(View.GONE);
		}
	}

	public void showErrorState() {
		dataLoadLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		emptyErrorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		Logger.debug(logTag, "---onRefresh");
		isRefreshing = true;
		// A refresh starts over at page 1 and closes any row that was swiped open.
		pageNo = 1;

		loadBusList();
		busAdapter.setOpenedItem((SwipeLayout) null);
	}

	@Override
	public void onLoadMore() {
		Logger.debug(logTag, "------onLoadMore");
		isRefreshing = false;
		// pageNo is advanced before loadBusList reads it, so the request asks for the next page.
		pageNo++;

		loadBusList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_management);

		AppConfig.getInstance();

		initViews();
		initListeners();

		// onResume runs right after onCreate, so a first start sends this request and then another
		// one through onRefresh.
		isRefreshing = true;
		showLoadingState(true);

		loadBusList();

	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoadingState(true);
		onRefresh();
	}
}
