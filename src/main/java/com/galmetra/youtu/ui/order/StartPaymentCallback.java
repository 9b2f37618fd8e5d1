/*
 * Forwards the result of the start-payment request to PaymentActivity's handler. Success sends
 * what 1 with the raw response, and failure sends what -1 with the exception message.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 开始支付请求的回调：成功为消息 1，失败为 -1
 */
class StartPaymentCallback implements ResultCallback {
	final PaymentActivity activity;

	StartPaymentCallback(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException ex) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = ex.getMessage();
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
