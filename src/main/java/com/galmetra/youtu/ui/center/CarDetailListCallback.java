/*
 * Relays the car picture-list result in the same way. Success posts the reply as what 2 and
 * failure posts the error message as what -2, and CarDetailHandler handles both codes.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class CarDetailListCallback implements ResultCallback {
	final CarDetailForDriverActivity activity;

	CarDetailListCallback(CarDetailForDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onError(ApiException e) {
		Message msg = new Message();
		msg.what = -2;
		msg.obj = e.getMessage();
		activity.handler.sendMessage(msg);
	}
}
