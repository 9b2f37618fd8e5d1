/*
 * Lets the user pay for the OrderRecord passed in the launching Intent. onCreate reads that
 * record, then sets up the title, a pay-way RadioGroup preset to Alipay, and click listeners for
 * the Alipay, UnionPay and confirm rows. startPayment shows a progress dialog and checks the token
 * through ApiClient. queryPayResult and payByUnionPay request the order's Alipay info or UnionPay
 * serial number by its transaction order number. Results from the payment component arrive in
 * onActivityResult and go through onPaymentResult, which either reports success and finishes or
 * requests a regenerated payment order.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.entity.OrderRecord;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.log.AppConfig;

public class PaymentActivity extends BaseActivity {

	final String unionPayMode = "00";
	private final int noPayWay = 0;
	private final int defaultPayWay = 3;

	/** 待被支付订单信息 */
	private OrderRecord payOrderInfo;
	/** 支付状态 */
	int payState;

	/** 显示支付中 对话框 */
	private ProgressDialog progressDialog;

	RadioGroup payWayGroup;

	@SuppressLint("HandlerLeak")
	Handler handler = new PaymentHandler(this);

	/**
	 * 处理支付结果
	 * 
	 */
	final void onPaymentResult(Boolean result, String errorMsg) {
		// On success the caller gets RESULT_OK, and a "chang_viewpager" broadcast with index 2 is
		// sent before finishing. On failure the page stays open.
		if(result) {
			// 支付成功
			AppUtility.showToastMessage(getContext(), getString(R.string.success_payment));
			AppUtility.showToastMessage(getContext(), getString(R.string.order_is_commit_into_to_be_serveice));
			setResult(RESULT_OK);
			// 切换页面
			Intent intent = new Intent("chang_viewpager");
			intent.putExtra("index", 2);
			sendBroadcast(intent);
			PaymentActivity.this.finish();
		} else {
			// 请求服务器重新 生成支付订单信息
			requestPay(payOrderInfo.getTransactionOrderNumber(), UserSession.getInstance().getUserId(), 1);
			// 显示支付失败
			if(errorMsg != null && !DateUtils.isBlank(errorMsg, true)) {
				// A null or blank message shows no toast.
				AppUtility.showToastMessage(getContext(), errorMsg);
			}
		}
	}

	/**
	 * <p>Description: 请求服务器
	 * 				重新生成 支付订单信息</p>
	 */
	private void requestPay(String orderCode, String userId, int type) {
		// The failure path calls this with type 1.
		ApiClient.updateOrderBusType(orderCode, userId, type, new RequestPayCallback(this));
	}

	/**
	 * <p>Description: 显示订单支付界面顶部标题</p>
	 */
	private void initViews() {

		getAq().id(R.id.tv_title).text(R.string.payment);
		getAq().id(R.id.btn_back).visible();

		payWayGroup = (RadioGroup) findViewById(R.id.rg_pay_way);
		// Alipay is checked by default.
		payWayGroup.check(R.id.rb_alipay);
		getAq().id(R.id.ll_china_unionpay).clicked(new UnionPayClickListener(this));
		getAq().id(R.id.ll_alipay).clicked(new AlipayClickListener(this));
	}

	/**
	 * <p>Description: 支付界面标题栏事件监听</p>
	 */
	private void initListeners() {
		
		// 标题栏 左侧　返回
		getAq().id(R.id.layout_left).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PaymentActivity.this.finish();
			}
		});
		// 标题栏 右侧　确认
		getAq().id(R.id.rl_define).clicked(new PaymentConfirmClickListener(this));
	}

	/**
	 * 取消正在显示的进度条
	 */
	final void dismissProgress() {
		// Does nothing when no dialog has been shown or when it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 检测本单的支付状态
	 */
	final void queryPayResult() {
		requestPayOrder();
	}

	/**
	 * <p>Description:调用银联支付</p>
	 */
	final void payByUnionPay() {
		requestUnionPay();
	}

	/**
	 * <p>Description: 支付界面开始提交订单支付信息</p>
	 */
	final void startPayment() {
		// The dialog is stored so that dismissProgress can close it later.
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_is_requesting));
		ApiClient.judgeToken(new StartPaymentCallback(this));
	}

	/**
	 * <p>Description: 查询用户充值订单结果</p>
	 */
	private void requestPayOrder() {
		// Like requestUnionPay and requestPay, this reads the transaction order number from
		// payOrderInfo.
		ApiClient.getOrderInfoForAlipay(payOrderInfo.getTransactionOrderNumber(), new PayOrderCallback(this));
	}

	/**
	 * <p>Description: 获取银联支付 流水号</p>
	 */
	private void requestUnionPay() {
		ApiClient.getTn(payOrderInfo.getTransactionOrderNumber(), new UnionPayCallback(this));
	}

	/**
	 * @Description: 移动支付结果代码
	 * @param: requestCode 请求码
	 * @param: resultCode 结果码
	 * @param: data 获取接收数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理支付组件返回数据
		if (payState != 0 && data != null) {
			// Reached only when payState is non-zero and data is present. pay_result is compared
			// ignoring case, and values other than success, fail and cancel are ignored.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				// 这里没有对支付结果做校验，可能导致前端认为支付成功，而后台认为支付未成功的问题
				onPaymentResult(true, "");

			} else if (str.equalsIgnoreCase("fail")) {
				String strMsg = getString(R.string.fail_payment);
				onPaymentResult(false, strMsg);

			} else if (str.equalsIgnoreCase("cancel")) {
				// Fail and cancel both take the failure path and differ only in the toast text.
				String strMsg = getString(R.string.user_cancel_payment);
				onPaymentResult(false, strMsg);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		AppConfig.init();

		// Every payment request built later reads this record's transaction order number, so the
		// Intent must carry it.
		payOrderInfo = (OrderRecord) getIntent().getSerializableExtra("payOrderInfo");

		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("PaymentActivity", "onDestory");
	}
}
