/*
 * Posts the vehicle brand response to ReserveCarActivity's handler as what 3. A failure posts what
 * -2, which ReserveResultHandler ignores, so a failed brand request shows no error.
 */
package com.galmetra.youtu.ui.reserve;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 车辆品牌回调，结果交给activity的handler处理
 */
class VehicleBrandCallback implements ResultCallback {
	final ReserveCarActivity activity;

	VehicleBrandCallback(ReserveCarActivity activity) {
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
		msg.what = 3;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
