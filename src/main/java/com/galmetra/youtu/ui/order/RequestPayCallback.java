/*
 * Forwards the result of regenerating a payment order to PaymentActivity's handler. Success sends
 * what 4 with the raw response, and failure sends what -1 with the exception message.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 重新生成支付订单的回调：成功为消息 4，失败为 -1
 */
class RequestPayCallback implements ResultCallback {
	final PaymentActivity activity;

	RequestPayCallback(PaymentActivity activity) {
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
		msg.what = 4;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
