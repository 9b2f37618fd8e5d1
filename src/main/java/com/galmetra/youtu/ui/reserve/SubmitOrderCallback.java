/*
 * Posts the submit-order result to ReserveCarActivity's handler. Success sends what 0 with the raw
 * response, and failure sends what -1 with the exception message. ReserveResultHandler then acts
 * on both.
 */
package com.galmetra.youtu.ui.reserve;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 提交订单回调，结果交给activity的handler处理
 */
class SubmitOrderCallback implements ResultCallback {
	final ReserveCarActivity activity;

	SubmitOrderCallback(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException e) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = e.getMessage();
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
