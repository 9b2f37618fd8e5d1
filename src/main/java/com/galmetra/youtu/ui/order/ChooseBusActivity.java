/*
 * Lists the buses of one rental order in an expandable list so the user can pick some and pay for
 * them. onCreate reads the order id, type, required bus count and flag from the intent, builds the
 * list and views, then loadBuses shows the loading layout and requests the order's buses.
 * BusListCallback is built with this activity to handle the reply. For user type 3 the bottom bar
 * shows a total, and confirmPay or showTotalAndConfirm check the adapter's selection against
 * busCount before opening a confirmation dialog. showLoading and showErrorState switch between the
 * loading, content and error layouts.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.galmetra.youtu.R;
import com.galmetra.youtu.adapter.BusExpandableAdapter;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.log.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ChooseBusActivity extends BaseActivity {

	ExpandableListView busList;
	BusExpandableAdapter busAdapter;
	
	int rentOrderId;
	int currentType;
	int userRole;
	/**
	 * One page of up to 1000 entries is requested; pageIndex never changes in this class.
	 */
	private int pageIndex = 1;
	private int pageSize = 1000;
	String startTime;
	String endTime; 
	private int flag;
	boolean pendingRefresh;
	/**
	 * Number of buses the order needs, 0 when the extra is missing; a selection larger than this
	 * is refused with a toast.
	 */
	private int busCount;
	
	ProgressDialog progressDialog;
	/**
	 * The same list instance is handed to BusExpandableAdapter in initViews.
	 */
	List buses = new ArrayList();
	
	private final int ROLE_NONE = -1;
	private final int ROLE_OWNER = 0;
	private final int ROLE_DRIVER = 1;
	
	private LinearLayout dataLoadLayout;
	private LinearLayout contentLayout;
	private LinearLayout emptyErrorLayout;
	private LinearLayout emptyLayout;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ChooseBusHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_bus);
		AppConfig.init();
		// flag defaults to 1; only -1 changes anything here, hiding the bottom bar for user type 3
		// with order type 0 or 1.
		flag = getIntent().getIntExtra("flag", 1);
		currentType = getIntent().getIntExtra("mCurrentType", -1);
		rentOrderId = getIntent().getIntExtra("rentOrderId", 0);
		busCount = getIntent().getIntExtra("busCount", 0);
		endTime = getIntent().getStringExtra("mEndTimeStr");
		startTime = getIntent().getStringExtra("mStartTimeStr");
		
		initViews();
		bindListeners();
		loadBuses(rentOrderId);
	}

	/**
	 * Switches to the loading layout before the request; BusListCallback gets this activity to
	 * handle the reply.
	 */
	void loadBuses(Integer rentOrderId) {
		
		showLoading(true);
		ApiClient.getOrderAndOrderBusById(rentOrderId, currentType, pageIndex, pageSize, new BusListCallback(this));
	}

	private void initViews() {

		dataLoadLayout = (LinearLayout) findViewById(R.id.data_load);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		emptyErrorLayout = (LinearLayout) findViewById(R.id.empty_error);
		
		emptyLayout = (LinearLayout) findViewById(R.id.empty);
		
		busList = (ExpandableListView) findViewById(R.id.bus_info);
		busList.setEmptyView(emptyLayout);
		// The adapter takes currentType, so initViews must run after onCreate reads it from the
		// intent.
		busAdapter = new BusExpandableAdapter(getContext(), currentType, buses);
		busAdapter.setSelectionListener(new BusSelectionListener(this));
		busList.setGroupIndicator(null);
		busList.setAdapter(busAdapter);
		// Runs before loadBuses, so only the groups the adapter reports at this point are
		// expanded; the second loop repeats the first and also logs the count.
		for (int i=0;i<busAdapter.getGroupCount();i++)
		{
			busList.expandGroup(i);
		}
		int groupCount = busAdapter.getGroupCount();
	    for (int i = 0; i < groupCount; i++) {
	    	Logger.info("lantish", "groupCount= "+groupCount);
	    	busList.expandGroup(i);
	    }
	    
	    getAq().id(R.id.btn_back).visible();
	    getAq().id(R.id.tv_title).text(R.string.quote_list);
	    
	    userRole = UserSession.getInstance().getUserType();
	    
	    // Only user type 3 configures the bottom bar: order types 0 and 1 show a total formatted
	    // from 0.0 and, with flag -1, hide the bar; types 2 and 3 retitle the screen and hide the
	    // bar. Any other user type or order type keeps the layout defaults.
	    if (userRole == 3) {
	    	
	    	switch (currentType) {
			case 0:
			case 1:
				if (flag == -1) {
					getAq().id(R.id.rl_bottom).visibility(View.GONE);
				}
				// order_total_pay takes one double argument; 0d is the total before any bus is
				// picked.
				String totalPrice = String.format(getString(R.string.order_total_pay), 0d);
				getAq().id(R.id.tv_bottom).text(totalPrice);
				break;
			case 2:
			case 3:
				getAq().id(R.id.tv_title).text(R.string.vehicle_list);
				getAq().id(R.id.rl_bottom).visibility(View.GONE);
				break;
			}
	    } else {
			switch (currentType) {
		    
			}
			
	    }
	    
	}

	private void bindListeners() {
		getAq().id(R.id.layout_left).clicked(new ChooseBackClickListener(this));
		//设置错误布局点击重新加载数据
		emptyErrorLayout.setOnClickListener(new EmptyRetryClickListener(this));
		
		busList.setOnChildClickListener(new BusChildClickListener(this));
		busList.setOnGroupClickListener(new BusGroupClickListener(this));
		getAq().id(R.id.rl_bottom).clicked(new BottomPayClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 414) {
			finish();
		}

        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info("chooseBusActivity", "onDestory");
	}

	@Override
	protected void onResume() {
		// Order types 2 and 3 reload on every resume, so on first start they request twice: from
		// onCreate and here.
		if (currentType == 2 || currentType == 3) {
			loadBuses(rentOrderId);
		}
		super.onResume();
	}

	/**
	 * true shows only the loading layout, false only the content; both hide the error layout.
	 */
	public void showLoading(boolean loading) {
		if (loading) {
			dataLoadLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			emptyErrorLayout.setVisibility(View.GONE);
		} else {
			dataLoadLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			emptyErrorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides loading and content so only the error layout is visible.
	 */
	public void showErrorState() {
		dataLoadLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		emptyErrorLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The dialog is kept in a package-visible field, and CommitCallback is built with this
	 * activity to handle the reply.
	 */
	final void commitOrder(Integer orderId, String orderBusIds, Double totalPrice){
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_is_commiting));
		ApiClient.updateOrderByStatus(orderId, orderBusIds, totalPrice, new CommitCallback(this));
	}
	
	/**
	 * Reads the selected ids and total from the adapter. If more buses are selected than busCount,
	 * e.g. 3 picked for an order needing 2, only a toast is shown; otherwise a non-empty id string
	 * opens the confirmation dialog. The adapter's selected count is reset to 0 on every path.
	 */
	final void confirmPay(){
		String selectedBusIDs = busAdapter.getSelectedIds();
		Double totalPrice = busAdapter.getTotalPrice();
		
		AppConfig.debug("have order car id:"+selectedBusIDs, new Object[0]);
		AppConfig.debug("have select car totalprice:"+totalPrice, new Object[0]);
		
		
		if(busAdapter.getSelectedCount()>busCount){
			AppUtility.showToastMessage(getContext(), "您选择的车辆数大于订单所需的车辆数");
		}else{
			if (AppUtility.isValidString(selectedBusIDs)) {
				final String ids = selectedBusIDs;
				final Double price = totalPrice;
			    new AlertDialog.Builder(getContext()).setTitle(R.string.confirm_pay)
			    .setNegativeButton(R.string.cancel, new CancelPayClickListener(this, ids, price)).setPositiveButton(R.string.define, new ConfirmPayClickListener(this, ids, price)).create().show();
			}
		}
		busAdapter.setSelectedCount(0);
	
	}
	
	/**
	 * Same check as confirmPay, but first writes the formatted total to the bottom bar, so the
	 * total is updated even when the selection is refused.
	 */
	final void showTotalAndConfirm(){
		String selectedBusIDs = busAdapter.getSelectedIds();
		Double totalPrice = busAdapter.getTotalPrice();
		String showTotalPrice = String.format(getString(R.string.order_total_pay), totalPrice);
		getAq().id(R.id.tv_bottom).text(showTotalPrice);
		Logger.info("lantish", "adapter.countSelect="+busAdapter.getSelectedCount());
		if(busAdapter.getSelectedCount()>busCount){
			AppUtility.showToastMessage(getContext(), "您选择的车辆数大于订单所需的车辆数");
		}else{
			AppConfig.debug("have order car id:"+selectedBusIDs, new Object[0]);
			AppConfig.debug("have select car totalprice:"+totalPrice, new Object[0]);
			if (AppUtility.isValidString(selectedBusIDs)) {
			    new AlertDialog.Builder(getContext()).setTitle(R.string.confirm_pay).setNegativeButton(R.string.cancel, new CancelPayClickListener(this, selectedBusIDs, totalPrice)).setPositiveButton(R.string.define, new ConfirmPayClickListener(this, selectedBusIDs, totalPrice)).create().show();
			}
		}
		busAdapter.setSelectedCount(0);
	}
}
