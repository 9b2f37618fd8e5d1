/*
 * Runs PaymentActivity's request replies. Every reply except -1 is parsed as an ApiResponse. A
 * code 1 answer either moves the flow on or hands the payment data to an external pay screen, and
 * any other code goes to handleError. startPayPlugin sets payState to 1 and then starts that
 * screen for result code 10.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理支付界面的请求结果：-1 网络错误，1 开始支付，2 支付宝订单信息，3 银联流水号，4 重新生成支付订单
 */
class PaymentHandler extends Handler {
	/** 支付插件的请求码，结果在 PaymentActivity.onActivityResult 中处理 */
	private static final int PAY_REQUEST_CODE = 10;

	final PaymentActivity activity;

	PaymentHandler(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message -1 carries an error message rather than JSON, so it is handled before parsing.
		if (msg.what == -1) {
			activity.dismissProgress();
			AppUtility.showNetworkError(activity.getContext(), String.valueOf(msg.obj));
			return;
		}
		AppConfig.log("payment what:" + msg.what + " " + msg.obj);
		try {
			// Malformed JSON for any code dismisses progress and stops without showing a message.
			ApiResponse response = new ApiResponse(new JSONObject(msg.obj.toString()));
			switch (msg.what) {
			case 1:// 开始支付，查询本单的支付信息
				activity.dismissProgress();
				if (response.getCode() == 1) {
					activity.queryPayResult();
				} else {
					AppUtility.handleError(activity.getContext(), response.getMessage());
				}
				break;
			case 2:// 支付宝订单信息，交给支付组件
				// Cases 2 and 3 do not dismiss the progress dialog in this handler.
				if (response.getCode() == 1 && AppUtility.isValidString(response.getData())) {
					startPayPlugin("com.alipay.sdk.app.PayActivity", "orderInfo", response.getData(), null);
				} else {
					AppUtility.handleError(activity.getContext(), response.getMessage());
				}
				break;
			case 3:// 银联支付流水号，交给银联支付插件
				if (response.getCode() == 1 && AppUtility.isValidString(response.getData())) {
					startPayPlugin("com.unionpay.uppay.PayActivity", "tn", response.getData(), activity.unionPayMode);
				} else {
					AppUtility.handleError(activity.getContext(), response.getMessage());
				}
				break;
			case 4:// 重新生成支付订单
				// Only failures act here; a successful regeneration does nothing further in this
				// handler.
				if (response.getCode() != 1) {
					AppUtility.handleError(activity.getContext(), response.getMessage());
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			activity.dismissProgress();
			e.printStackTrace();
		}
	}

	/**
	 * 启动支付组件，支付结果通过 onActivityResult 的 "pay_result" 返回
	 */
	private void startPayPlugin(String className, String key, String payData, String mode) {
		Intent intent = new Intent();
		// setClassName with a Context targets the class inside this app's own package, so the pay
		// library's activity must be part of the app.
		intent.setClassName(activity, className);
		intent.putExtra(key, payData);
		// Only the UnionPay path passes a mode, taken from activity.unionPayMode.
		if (mode != null) {
			intent.putExtra("mode", mode);
		}
		activity.payState = 1;
		activity.startActivityForResult(intent, PAY_REQUEST_CODE);
	}
}
