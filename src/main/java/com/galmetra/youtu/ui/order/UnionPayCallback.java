/*
 * Forwards the UnionPay transaction-number result to PaymentActivity's handler. Success sends what
 * 3 with the raw response, and failure sends what -1 with the exception message.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 获取银联支付流水号的回调：成功为消息 3，失败为 -1
 */
class UnionPayCallback implements ResultCallback {
	final PaymentActivity activity;

	UnionPayCallback(PaymentActivity activity) {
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
		msg.what = 3;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
