/*
 * Shows the details of one rental order. onCreate reads the order id, list type, order type and
 * stop flag from the launching Intent, sets up the views and click listeners, then shows a loading
 * dialog and asks ApiClient for the order through a callback that holds this activity.
 * fillOrderDetail copies the fetched orderItem into the views, works out direction from the start
 * time, and clears the order's notification. The label on the bottom button comes from the
 * UserSession user type combined with currentType. A RESULT_OK for request 414 is passed back to
 * the caller.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.NotificationHelper;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.log.AppConfig;

import java.util.Date;

public class OrderDetailActivity extends BaseActivity {

	/**
	 * Order being shown; fillOrderDetail reads it on every line, so it must be set before that
	 * method is called.
	 */
	CarOrderItem orderItem;
	
	private TextView startTime;
	private TextView startPlace;
	private TextView endTime;
	private TextView endPlace;
	
	private TextView busBrand;
	private TextView seatNum;
	private TextView carNum;
	private TextView carType;
	
	private Date startDate;
	private Date endDate;
	
	/**
	 * rentOrderId comes from the Intent; direction is set by fillOrderDetail to -1 once the start
	 * time has passed and to 1 otherwise.
	 */
	int rentOrderId;
	int vehicleCount;
	int direction;
	
	String startDateText;
	String endDateText;
	
	/**
	 * userRole is read from UserSession in initViews; currentType, orderType and hasStop come from
	 * the Intent and default to -1.
	 */
	int userRole;
	int currentType;
	int orderType;
	private int hasStop;
	
	private final int defaultType = 0;

	ProgressDialog progressDialog;
	
	/**
	 * 请求车单详细信息结果
	 */
	@SuppressLint("HandlerLeak") Handler handler = new OrderDetailHandler(this);
	
	/**
	 * <p>Description:加载订单详细信息</p>
	 * @param rentOrderId 订单ID
	 */
	private void loadOrderDetail(Integer rentOrderId) {
		// The dialog is kept in a package-visible field so that it stays reachable after this
		// method returns.
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_loading_progress));
		// The callback is handed this activity, so it can reach fillOrderDetail and the
		// package-visible fields.
		ApiClient.getDetailsOrder(rentOrderId, new OrderDetailResultCallback(this));
	}
	/**
	 * <p>Description: 订单详情标题栏返回</p>
	 */
	private void initViews() {
		
		startTime       = (TextView)findViewById(R.id.detail_start_time);
		startPlace      = (TextView)findViewById(R.id.detail_start_place);
		endTime         = (TextView)findViewById(R.id.detail_end_time);
		endPlace        = (TextView)findViewById(R.id.detail_end_place);
		busBrand        = (TextView)findViewById(R.id.orderdetail_bus_brand);
		seatNum         = (TextView)findViewById(R.id.orderdetail_seat_num);
		carNum          = (TextView)findViewById(R.id.orderdetail_car_num);
		carType         = (TextView)findViewById(R.id.orderdetail_car_type);
		
		getAq().id(R.id.tv_title).text(getString(R.string.order_detail));
		getAq().id(R.id.btn_back).visible();
		
		// hasStop defaults to -1, so only an explicit 1 hides the bottom bar. This is why onCreate
		// reads the extras before calling initViews.
		if (hasStop == 1) {
			getAq().id(R.id.rl_bottom).visibility(View.GONE);
		}
		
		userRole = UserSession.getInstance().getUserType();
		// For user type 3, currentType 0 or 1 gives the quote-list label and 2 or 3 gives the
		// vehicle-list label; any other value leaves the label from the layout.
		if (userRole == 3) {
			switch (currentType) {
			case 0:
			case 1:
				getAq().id(R.id.tv_bottom).text(R.string.see_quote_list);
				break;
			case 2:
			case 3:
				getAq().id(R.id.tv_bottom).text(R.string.see_vehicle_list);
				break;			
			}
		} else {
			// For other user types, -1 (also the Intent default) gives the add-car label and 0 to
			// 2 give the see-vehicle label; 3 or any other value changes nothing.
			switch (currentType) {
			case -1:
				getAq().id(R.id.tv_bottom).text(R.string.add_car);
				break;
			case 0:
				getAq().id(R.id.tv_bottom).text(R.string.see_vehicle);
				break;
			case 1:
				getAq().id(R.id.tv_bottom).text(R.string.see_vehicle);
				break;
			case 2:
				getAq().id(R.id.tv_bottom).text(R.string.see_vehicle);
				break;
			}
		}
	}
	
	/**
	 * <p>Description: 订单详情标题栏返回</p>
	 */
	private void initListeners() {
		
		// 标题栏 左侧　返回
		getAq().id(R.id.layout_left).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDetailActivity.this.finish();
			}
		});
		// 显示车辆列表、报价列表等
		getAq().id(R.id.rl_bottom).clicked(new OrderDetailBottomClickListener(this));
		// 显示备注信息
		getAq().id(R.id.ll_remark).clicked(new OrderDetailRemarkClickListener(this));
	}
	
	/**
	 * <p>Description: 根据行程信息更新UI显示</p>
	 */
	final void fillOrderDetail() {

		// 订单标题
		getAq().id(R.id.tv_order_title).text(orderItem.getTitle());
		// 订单订单号
		getAq().id(R.id.tv_order_id).text(getString(R.string.order_detail_orderid ,orderItem.getRentOrderNumber()));
		
		// The raw start and end strings are kept in fields alongside their parsed Dates.
		startDateText = orderItem.getStartTime();
		startDate = DateUtils.parseDateTime(startDateText);
		
		endDateText = orderItem.getEndTime();
		endDate = DateUtils.parseDateTime(endDateText);
		
		// 订单开始结束时间及地点
		startTime.setText(DateUtils.formatDateTime(startDate));
		startPlace.setText(orderItem.getStartPlace());
		endPlace.setText(orderItem.getEndPlace());
		endTime.setText(DateUtils.formatDateTime(endDate));
		// 订单备注
		String remarkContent = orderItem.getRemark().trim();
		getAq().id(R.id.tv_remark).text(AppUtility.isValidString(remarkContent)?remarkContent:getString(R.string.no_have));
		// 订单详情信息
		busBrand.setText(orderItem.getBrand());
		vehicleCount = orderItem.getBusCount();
		// Counts are joined to unit strings: for example, a bus count of 2 shows "2" followed by
		// the vehicle string.
		carNum.setText(vehicleCount + getString(R.string.vehicle));
		String seatCount = String.valueOf(orderItem.getPeopleNumber());
		seatNum.setText(seatCount + getString(R.string.zuo));
		
		// direction is -1 when the start time is already past (a start of yesterday gives -1) and
		// 1 for a start that is still ahead.
		if (DateUtils.isBeforeNow(startDate)) {
			direction = -1;
		} else {
			direction = 1;
		}
		// A useType of 1 selects one label; any other value, 0 included, selects the temporary
		// label.
		if (orderItem.getUseType() == 1) {
			carType.setText(getString(R.string.m_useTypestring));
		} else {
			carType.setText(getString(R.string.m_temporary));
		}
		// 发票信息
		if (orderItem.getNeedInvoice().equals("1")) {
			// The invoice address and title are shown only when an invoice is needed and the user
			// type is 3. Every other case hides both rows and sets the message row height to 24;
			// those cases differ only in the need or do-not-need text.
			if (UserSession.getInstance().getUserType() == 3) {
				// 显示发票状态需要
				getAq().id(R.id.ll_invoice_no_need).text(getString(R.string.need));
				// 显示发票信息
				getAq().id(R.id.tv_invoice_address_driver).text(orderItem.getInvoiceAddress());
				getAq().id(R.id.tv_invoice_title_driver).text(orderItem.getInvoiceTitle());
			} else {
				getAq().id(R.id.ll_invoice_message_driver).height(24);
				getAq().id(R.id.ll_invoice_no_need).text(getString(R.string.need));
				// 隐藏发票抬头及地址项
				getAq().id(R.id.lv_invoice_title_driver).visibility(View.GONE);
				getAq().id(R.id.lv_invoice_address_driver).visibility(View.GONE);
			}
		} else {
			getAq().id(R.id.ll_invoice_message_driver).height(24);
			getAq().id(R.id.ll_invoice_no_need).text(getString(R.string.do_not_need));
			// 隐藏发票抬头及地址项
			getAq().id(R.id.lv_invoice_title_driver).visibility(View.GONE);
			getAq().id(R.id.lv_invoice_address_driver).visibility(View.GONE);
		}
		// 司机经费
		StringBuffer expenseStrBuf = new StringBuffer();
		// Each flag equal to "1" appends its fee label followed by a space. For example, gasoline
		// and park set give the fuel text, a space, the parking text and a space; with no flags
		// set the buffer stays empty.
		if (orderItem.getGasoline().equals("1")) {
			expenseStrBuf.append(getString(R.string.fuel_fee)).append(" ");
		}
		if (orderItem.getTolls().equals("1")) {
			expenseStrBuf.append(getString(R.string.bridge_fee)).append(" ");
		}
		if (orderItem.getPark().equals("1")) {
			expenseStrBuf.append(getString(R.string.parking_fee)).append(" ");
		}
		if (orderItem.getHotel().equals("1")) {
			expenseStrBuf.append(getString(R.string.hotel_fee)).append(" ");
		}
		if (orderItem.getMeals().equals("1")) {
			expenseStrBuf.append(getString(R.string.meal_fee)).append(" ");
		}
		String expenseStr = expenseStrBuf.toString();
		getAq().id(R.id.tv_driver_expense).text(AppUtility.isValidString(expenseStr) ? expenseStr : getString(R.string.no_have));
		Logger.debug("lantish", "carOrderItems.getRentOrderNumber()=" + orderItem.getRentOrderNumber());
		// Clears any notification tied to this order number once its details are on screen.
		NotificationHelper.getInstance().cancelNotification(this, orderItem.getRentOrderNumber());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK for request 414 closes this screen and passes RESULT_OK on to the
		// caller; every result still reaches the superclass.
		if (resultCode == RESULT_OK) {
			if (requestCode == 414) {
				setResult(RESULT_OK);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		
		AppConfig.init();
		
		// 接收到页面传递过来的 rentOrderId
		Intent i = this.getIntent();
		// Each extra defaults to -1 when absent, so a missing rentOrderId still sends a request,
		// with -1.
		rentOrderId = i.getIntExtra("rentOrderId", -1);
		currentType = i.getIntExtra("mCurrentType", -1);
		orderType = i.getIntExtra("type", -1);
		hasStop = i.getIntExtra("hasStop", -1);
		
		// initViews needs currentType and hasStop, so it runs after the extras are read. The load
		// comes last so the views exist before any result fills them.
		initViews();
		initListeners();
		// 请求车单详细信息
		loadOrderDetail(rentOrderId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("OrderDetailActivity", "onDestory");
	}
}
