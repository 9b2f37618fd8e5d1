/*
 * Each call sends a new Message. It carries either the raw JSON reply, which OrderDetailHandler
 * parses, or the exception's message text.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 订单详情请求的回调：成功为消息 0，失败为 -1，交给 OrderDetailActivity 的 handler
 */
class OrderDetailResultCallback implements ResultCallback {
	final OrderDetailActivity activity;

	OrderDetailResultCallback(OrderDetailActivity activity) {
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
		msg.what = 0;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
