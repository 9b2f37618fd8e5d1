/*
 * Shows a refund request for one order bus, either to fill in a new one or to view one already
 * made, depending on the "action" intent extra. onCreate reads the order ids, status and flags
 * from the intent, sets which fields are editable in initViews, wires the buttons, then starts one
 * of three server loads, each behind a progress dialog kept in progressDialog. bindRefundDetail
 * reads refundBus and bindDriverRefundDetail reads refundBusForDriver, so each of those must be
 * set before its method runs. submitRefund and submitReply send rentOrderBusId to the server, each
 * with a callback built around this activity.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.entity.BusOrderDetail;
import com.galmetra.youtu.entity.BusReview;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;

import java.util.Date;

/**
 * 申请退款界面
 */
public class RefundActivity extends BaseActivity {

	String tag = "RefundActivity";
	/**
	 * Holds the dialog of the most recent load or submit; each of those calls replaces it, and
	 * onDestroy dismisses this one if it is still showing.
	 */
	ProgressDialog progressDialog;
	int rentOrderId;
	private int rentOrderBusId;
	private int orderBusStatus;
	BusOrderDetail refundBus;


	/**
	 * Service start and end times from the intent; onCreate compares them with the current time to
	 * choose remindText.
	 */
	private String startTimeStr;
	private String endTimeStr;
	BusReview refundBusForDriver;
	private String userToken;
	private String action;
	/**
	 * Stays null when the current time is past the end time, since onCreate sets it only for the
	 * two earlier ranges, or to an empty string when no end time is given.
	 */
	String remindText;
	private boolean isApplyAfterSales;
	int currentType;
	/**
	 * Defaults to true when the extra is absent, which lets bindRefundDetail show the reply
	 * buttons for a type 0 request seen by any user type other than 2.
	 */
	private boolean replyFromDriver;

	private final int statusPending = 1;
	private final int statusAgreed = 2;
	private final int statusRefused = 3;
	private final int statusCompleted = 4;
	private final int statusCancelled = 5;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Closes this screen only when the screen started with request code 414 reports RESULT_OK;
		// the superclass still receives every result.
		if (resultCode == RESULT_OK && requestCode == 414) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_status);
		AppConfig.init();
		Intent intent = getIntent();
		// Missing ids default to 0, and a missing status defaults to 0, which takes the
		// loadRefundStatus path below unless user_type is 3.
		rentOrderId = intent.getIntExtra("rentOrderId", 0);
		rentOrderBusId = intent.getIntExtra("rentOrderBusId", 0);
		orderBusStatus = intent.getIntExtra("orderBusStatus", 0);
		// Must be present: initViews and the check below both call equals on it, so a null action
		// throws NullPointerException.
		action = intent.getStringExtra("action");
		isApplyAfterSales = intent.getBooleanExtra("is_apply_after_sales", false);
		currentType =intent.getIntExtra("mCurrentType",-1);
		endTimeStr=getIntent().getStringExtra("mEndTimeStr");
		startTimeStr=getIntent().getStringExtra("mStartTimeStr");
		replyFromDriver=intent.getBooleanExtra("reply_from_driver",true);
		UserSession session = UserSession.getInstance();
		// Read once here and later sent with submitRefund.
		userToken = session.getToken();
		// 设置显示

		initViews();
		// Listeners are wired before any load starts, so they are in place before data arrives.
		bindClickListeners();
		if(action.equals("apply"))
			loadRefundData();
		else{
			// Statuses 301 to 303 count as complete here and, together with any status from 400 up
			// except 10001, select the detail load; for example 302 or 450 uses
			// loadDriverRefundDetail, while 10001 or 200 uses loadRefundStatus.
			boolean isRefundComplete=orderBusStatus==301||orderBusStatus==302||orderBusStatus==303;
			// user_type 3 always takes the detail load, whatever the status; when the setting is
			// unset, the default 0 falls through to the status test.
			if(SettingsManager.getInstance().getInt(getContext(), "user_type", 0) == 3){
				loadDriverRefundDetail();
			}else {
				if (isRefundComplete||(orderBusStatus>=400&&orderBusStatus!=10001)) {
					loadDriverRefundDetail();
				} else {
					loadRefundStatus();
					// Only the status path sets the reply hint and resets the title here.
					getAq().id(R.id.reply_remind).text(getString(R.string.remark_for_refund_for_driver));
					getAq().id(R.id.tv_title).text(R.string.refund_status);
				}
			}
		}
		// Worked example: with the start an hour ahead, remind_start_time is chosen; with the
		// start an hour ago and the end an hour ahead, remind_end_time; once the end has passed,
		// neither branch runs.
		Date date = new Date();
		// A null or empty end time clears the reminder and skips parsing both times.
		if("".equals(endTimeStr)||endTimeStr==null){
			remindText="";
		}else{
			if (DateUtils.parseDate(startTimeStr).getTime() > date.getTime()) {
				remindText=getString(R.string.remind_start_time);
			} else if (DateUtils.parseDate(startTimeStr).getTime() < date.getTime() && date.getTime() < (DateUtils.parseDate(endTimeStr).getTime())) {
				remindText=getString(R.string.remind_end_time);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Logger.info("RefundActivity", "onDestory");
	}

	private void initViews() {

		getAq().id(R.id.btn_back).visible();
		// Apply mode: only user_type 3 gets rl_bottom, which bindClickListeners ties to the submit
		// listener; any other type gets driver_agree_refuse_refund and ll_refund_status, with
		// amount and reason locked.
		if (action.equals("apply")) {
			// 申请退款
			getAq().id(R.id.tv_title).text(R.string.apply_for_a_refund);
			if (SettingsManager.getInstance().getInt(getContext(), "user_type", 0) == 3) {
				getAq().id(R.id.rl_bottom).visibility(View.VISIBLE);
			} else {
				getAq().id(R.id.driver_agree_refuse_refund).visible();

				getAq().id(R.id.ll_refund_status).visible();
				// Clearing focusable, enabled and focusable-in-touch-mode together stops both
				// touch and key input from editing the field.
				getAq().id(R.id.et_refund_amount).getEditText().setFocusable(false);
				getAq().id(R.id.et_refund_amount).getEditText().setEnabled(false);
				getAq().id(R.id.et_refund_amount).getEditText().setFocusableInTouchMode(false);
				getAq().id(R.id.et_refund_reason).getEditText().setFocusable(false);
				getAq().id(R.id.et_refund_reason).getEditText().setEnabled(false);
				getAq().id(R.id.et_refund_reason).getEditText().setFocusableInTouchMode(false);
			}

		} else {
			// 查看退款状态
			getAq().id(R.id.tv_title).text(R.string.refund_status);
			// In view mode the reply box is locked and its hint cleared only for user_type 3; the
			// bare block after it locks amount and reason for every user type.
			if (SettingsManager.getInstance().getInt(getContext(), "user_type", 0) == 3) {
				getAq().id(R.id.et_refund_reply_content).getEditText().setFocusable(false);
				getAq().id(R.id.et_refund_reply_content).getEditText().setEnabled(false);
				getAq().id(R.id.et_refund_reply_content).getEditText().setFocusableInTouchMode(false);
				getAq().id(R.id.et_refund_reply_content).getEditText().setHint("");

			}
			{
				getAq().id(R.id.et_refund_amount).getEditText().setFocusable(false);
				getAq().id(R.id.et_refund_amount).getEditText().setEnabled(false);
				getAq().id(R.id.et_refund_amount).getEditText().setFocusableInTouchMode(false);
				getAq().id(R.id.et_refund_reason).getEditText().setFocusable(false);
				getAq().id(R.id.et_refund_reason).getEditText().setEnabled(false);
				getAq().id(R.id.et_refund_reason).getEditText().setFocusableInTouchMode(false);
			}

		}

	}

	/**
	 * Requires refundBus to be non-null. Fills the shared order fields first, then picks buttons
	 * and texts by refundBus.getType() and userType, and finally lets any status from 400 up,
	 * except 10001, hide the action views whatever the switch showed.
	 */
	final void bindRefundDetail() {

		getAq().id(R.id.tv_car_name).text(refundBus.getBusName());
		getAq().id(R.id.iv_car).image(AppUtility.getAppMiniFileUrl(refundBus.getPictureName()), true, true, 0, R.drawable.default_photo);
		getAq().id(R.id.tv_seat_num).text(String.valueOf(refundBus.getSeatCount()) + getString(R.string.zuo));
		String buyTime = refundBus.getBuyTime();
		getAq().id(R.id.rb_star).rating(refundBus.getStar());
		getAq().id(R.id.tv_buy_time).text(DateUtils.formatDate(DateUtils.parseDate(buyTime)));
		Double price = refundBus.getPrice().doubleValue();
		// The price is appended as Double text, so a price of 120 shows as the amount_units string
		// followed by 120.0.
		getAq().id(R.id.tv_price).text(getString(R.string.amount_units) + price);
		Logger.debug("refundBus.getRefundPrice()", refundBus.getRefundPrice() + "");
		// A NaN or infinite refund price leaves the amount field as it was, instead of showing NaN
		// or Infinity.
		if (!Double.isNaN(refundBus.getRefundPrice().doubleValue()) && !Double.isInfinite(refundBus.getRefundPrice().doubleValue())) {
			Double refundPrice = refundBus.getRefundPrice().doubleValue();
			getAq().id(R.id.et_refund_amount).text(refundPrice.toString());
		}
		getAq().id(R.id.tv_order_title).text(refundBus.getTitle());
		getAq().id(R.id.et_refund_reason).text(refundBus.getRefundContent());
		String createTime=refundBus.getCreateTime();
		getAq().id(R.id.tv_create_date).text(DateUtils.formatDate(DateUtils.parseDate(createTime)));
		// Unlike onCreate and initViews, which default user_type to 0, this defaults to 3, so an
		// unset type takes the non-2 branches.
		int userType=SettingsManager.getInstance().getInt(getContext(), "user_type", 3);
		// Only types 0, 1 and 2 are handled; any other value leaves these views unchanged.
		switch (refundBus.getType()){
			case 0:
				// user_type 2 gets the after-sales notice when isApplyAfterSales is set, and
				// otherwise the agree/refuse views with rl_bottom hidden. Other types get
				// confirm_complete with tv_refund_right_no when isApplyAfterSales is set;
				// otherwise they get buttons only when replyFromDriver is true.
				if(userType==2){
					 if(isApplyAfterSales){
						getAq().id(R.id.is_customer_service_show).visible();
						getAq().id(R.id.is_customer_service_show).text(getString(R.string.is_customer_service_for_driver));
					}else {
						getAq().id(R.id.driver_agree_refuse_refund).visible();
						getAq().id(R.id.rl_bottom).visibility(View.GONE);
						getAq().id(R.id.ll_refund_status).visible();
					}
				}else {
					if(isApplyAfterSales){
						getAq().id(R.id.driver_agree_refuse_refund).visible();
						getAq().id(R.id.tv_refund_right).visibility(View.GONE);
						getAq().id(R.id.tv_refund_left).text(R.string.confirm_complete);
						getAq().id(R.id.is_customer_service_show).visible();
						getAq().id(R.id.is_customer_service_show).text(getString(R.string.is_customer_service));
						getAq().id(R.id.tv_refund_right_no).visible();
						getAq().id(R.id.tv_refund_right_no).text(R.string.for_customer_service);
					}else{
						if(replyFromDriver){
						getAq().id(R.id.driver_agree_refuse_refund).visible();
						getAq().id(R.id.tv_refund_left).text(R.string.refund_completed);
						getAq().id(R.id.tv_refund_right).text(R.string.for_customer_service);
						getAq().id(R.id.is_customer_service_show).visible();
						getAq().id(R.id.is_customer_service_show).text(getString(R.string.is_apply_refund));
						 }
					 }
				}
				break;
			case 1://司机同意退款
				getAq().id(R.id.ll_refund_status).visible();
				getAq().id(R.id.et_refund_reply_content).getEditText().setFocusable(false);
				getAq().id(R.id.et_refund_reply_content).getEditText().setEnabled(false);
				getAq().id(R.id.et_refund_reply_content).getEditText().setFocusableInTouchMode(false);
				getAq().id(R.id.et_refund_reply_content).getEditText().setHint("");
				getAq().id(R.id.tv_refund_reply).text(getString(R.string.reply));
				getAq().id(R.id.refuse_from_driver).visibility(View.VISIBLE);
				getAq().id(R.id.refuse_from_driver).text(getString(R.string.agree_to_a_refund));
				// When AppUtility.isValidString rejects the reply, the no_have text is shown
				// instead of the reply.
				if(!AppUtility.isValidString(refundBus.getReplyContent())){
					getAq().id(R.id.et_refund_reply_content).text(getString(R.string.no_have));
				}else {
					getAq().id(R.id.et_refund_reply_content).text(refundBus.getReplyContent());
				}
				Logger.debug("reply_content",refundBus.getReplyContent()+"  "+(refundBus.getReplyContent() == null ? 0 : refundBus.getReplyContent().length()));
					// For user_type 2 only the after-sales notice can appear; other types get the
					// left and right buttons, switched to the confirm_complete and
					// tv_refund_right_no pair when isApplyAfterSales is set.
					if (userType == 2) {
						if(isApplyAfterSales){
							getAq().id(R.id.is_customer_service_show).visible();
							getAq().id(R.id.is_customer_service_show).text(getString(R.string.is_customer_service_for_driver));
						}
					}else {

						getAq().id(R.id.driver_agree_refuse_refund).visible();
							getAq().id(R.id.tv_refund_left).text(R.string.refund_completed);
							getAq().id(R.id.tv_refund_right).text(R.string.for_customer_service);
							if (isApplyAfterSales) {
								getAq().id(R.id.tv_refund_right).visibility(View.GONE);
								getAq().id(R.id.tv_refund_left).text(R.string.confirm_complete);
								getAq().id(R.id.is_customer_service_show).visible();
								getAq().id(R.id.is_customer_service_show).text(getString(R.string.is_customer_service));
								getAq().id(R.id.tv_refund_right_no).visible();
								getAq().id(R.id.tv_refund_right_no).text(R.string.for_customer_service);
							}


					}
					break;
			// Same layout as type 1 apart from the refused_to_refund label.
			case 2://司机拒绝退款
				getAq().id(R.id.ll_refund_status).visible();
				getAq().id(R.id.et_refund_reply_content).getEditText().setFocusable(false);
				getAq().id(R.id.et_refund_reply_content).getEditText().setEnabled(false);
				getAq().id(R.id.et_refund_reply_content).getEditText().setFocusableInTouchMode(false);
				getAq().id(R.id.et_refund_reply_content).getEditText().setHint("");
				getAq().id(R.id.tv_refund_reply).text(getString(R.string.reply));
				if(!AppUtility.isValidString(refundBus.getReplyContent())){
					getAq().id(R.id.et_refund_reply_content).text(getString(R.string.no_have));
				}else {
					getAq().id(R.id.et_refund_reply_content).text(refundBus.getReplyContent());
				}
				getAq().id(R.id.refuse_from_driver).visibility(View.VISIBLE);
				getAq().id(R.id.refuse_from_driver).text(getString(R.string.refused_to_refund));
				if (userType == 2) {
					if(isApplyAfterSales){
						getAq().id(R.id.is_customer_service_show).visible();
						getAq().id(R.id.is_customer_service_show).text(getString(R.string.is_customer_service_for_driver));
					}
				}else {
						getAq().id(R.id.driver_agree_refuse_refund).visible();
						getAq().id(R.id.tv_refund_left).text(R.string.refund_completed);
						getAq().id(R.id.tv_refund_right).text(R.string.for_customer_service);
					if (isApplyAfterSales) {
						getAq().id(R.id.tv_refund_right).visibility(View.GONE);
						getAq().id(R.id.tv_refund_left).text(R.string.confirm_complete);
						getAq().id(R.id.is_customer_service_show).visible();
						getAq().id(R.id.is_customer_service_show).text(getString(R.string.is_customer_service));
						getAq().id(R.id.tv_refund_right_no).visible();
						getAq().id(R.id.tv_refund_right_no).text(R.string.for_customer_service);
					}

				}
				break;
		}

		// Runs after the switch, so it overrides it: type 1 with status 400, for example, first
		// shows driver_agree_refuse_refund in the switch and then has it hidden here.
		if(orderBusStatus>=400&&orderBusStatus!=10001){
			getAq().id(R.id.tv_title).text(R.string.refund_process);
			getAq().id(R.id.driver_agree_refuse_refund).visibility(View.GONE);
            getAq().id(R.id.reply_remind_layout).visibility(View.GONE);
			getAq().id(R.id.is_customer_service_show).visibility(View.GONE);
		}

	}


	//司机查看退款申请详情
	final void bindDriverRefundDetail() {
		// Requires refundBusForDriver to be non-null. The reason comes from getContent rather than
		// getRefundContent, and the agree/refuse views are shown and rl_bottom hidden regardless
		// of user type or status.
		getAq().id(R.id.tv_car_name).text(refundBusForDriver.getBusName());
		getAq().id(R.id.iv_car).image(AppUtility.getAppMiniFileUrl(refundBusForDriver.getPictureName()), true, true, 0, R.drawable.default_photo);
		getAq().id(R.id.tv_seat_num).text(String.valueOf(refundBusForDriver.getSeatCount()) + getString(R.string.zuo));
		String buyTime = refundBusForDriver.getBuyTime();
		Logger.info("devuser", "购买时间" + buyTime);
		getAq().id(R.id.rb_star).rating(refundBusForDriver.getStar());
		getAq().id(R.id.tv_buy_time).text(DateUtils.formatDate(DateUtils.parseDate(buyTime)));
		Double price = refundBusForDriver.getPrice().doubleValue();
		getAq().id(R.id.tv_price).text(getString(R.string.amount_units) + price);
		Logger.debug("refundBusForDriver.getRefundPrice()", refundBusForDriver.getRefundPrice() + "");
		if (!Double.isNaN(refundBusForDriver.getRefundPrice().doubleValue()) && !Double.isInfinite(refundBusForDriver.getRefundPrice().doubleValue())) {
			Double refundPrice = refundBusForDriver.getRefundPrice().doubleValue();
			getAq().id(R.id.et_refund_amount).text(refundPrice.toString());
		}
		getAq().id(R.id.tv_order_title).text(refundBusForDriver.getTitle());
		getAq().id(R.id.et_refund_reason).text(refundBusForDriver.getContent());
		String createTime=refundBusForDriver.getCreateTime();
		getAq().id(R.id.tv_create_date).text(DateUtils.formatDate(DateUtils.parseDate(createTime)));
		getAq().id(R.id.driver_agree_refuse_refund).visible();
		getAq().id(R.id.rl_bottom).visibility(View.GONE);
		getAq().id(R.id.ll_refund_status).visible();
	}

	private void bindClickListeners() {

		// Each listener is given this activity; initViews and the bind methods decide which of
		// these views are visible.
		getAq().id(R.id.layout_left).clicked(new RefundCloseClickListener(this));
		getAq().id(R.id.rl_bottom).clicked(new RefundSubmitClickListener(this));
		getAq().id(R.id.tv_refund_left).clicked(new RefundReplyClickListener(this));
		getAq().id(R.id.tv_refund_right).clicked(new RefuseClickListener(this));

	}

	private void loadRefundData() {
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_is_requesting));
		// Both ids come from the intent and are 0 when the caller did not set them.
		ApiClient.getOrderAndOrderBus(rentOrderId, rentOrderBusId, new OrderDetailCallback(this));
	}

	/**
	 * Constructed with this activity during field initialization, before onCreate runs.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RefundMessageHandler(this);

	/**
	 * 查看退款状态
	 */
	private void loadRefundStatus() {
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_is_requesting));
		// Queries by rentOrderBusId alone, unlike loadRefundData, which also sends rentOrderId.
		ApiClient.getRdfundContentByRdfundStatu(rentOrderBusId, new RefundStatusCallback(this));

	}

	/**
	 * 司机查看退款申请详情
	 */
	private void loadDriverRefundDetail() {
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_is_requesting));
		// Also keyed only by rentOrderBusId; the result is meant for refundBusForDriver and
		// bindDriverRefundDetail.
		ApiClient.getRefundContentByOrderBusId(rentOrderBusId, new OrderInfoCallback(this));

	}

	/**
	 * 提交退款申请
	 *
	 * @param amount 退款金额
	 * @param reason 退款理由
	 */
	final void submitRefund(final Double amount, final String reason, final Integer type) {
		// Shows the committing text rather than the requesting text used by the loads; the token
		// sent here was read from UserSession in onCreate.
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_is_commiting));

		ApiClient.saveRefundContent(userToken, rentOrderBusId, amount, reason, type, new RefundSubmitCallback(this));
	}

	/**
	 * 回复退款申请
	 */
	final void submitReply(final Integer status) {
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_is_commiting));

		// The same status goes to the callback as well as to the request, so the callback knows
		// which reply was sent.
		ApiClient.userConfirmationRefundCompletedAndCustomer(rentOrderBusId, status, new RefundRequestCallback(this,status));

	}
}
