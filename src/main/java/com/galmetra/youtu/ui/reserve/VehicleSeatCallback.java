/*
 * Posts the seat-number response to ReserveCarActivity's handler as what 4. A failure posts what
 * -2, which ReserveResultHandler ignores, so the user sees no error.
 */
package com.galmetra.youtu.ui.reserve;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 座位数回调，结果交给activity的handler处理
 */
class VehicleSeatCallback implements ResultCallback {
	final ReserveCarActivity activity;

	VehicleSeatCallback(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException e) {
		Message msg = new Message();
		msg.what = -2;
		msg.obj = e.getMessage();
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
