/*
 * Sends the Alipay order info reply as message 2, which PaymentHandler passes to the Alipay pay
 * screen when the code is 1. The error text goes as -1, which dismisses progress and shows a
 * network error.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 查询支付宝支付订单信息的回调：成功为消息 2，失败为 -1
 */
class PayOrderCallback implements ResultCallback {
	final PaymentActivity activity;

	PayOrderCallback(PaymentActivity activity) {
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
		msg.what = 2;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
