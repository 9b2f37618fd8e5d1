/*
 * Relays the car-info request result to the driver car-detail activity's handler so that parsing
 * happens there. On success it posts the reply string as what 0, and on failure it posts the error
 * message as what -1.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class CarDetailInfoCallback implements ResultCallback {
	final CarDetailForDriverActivity activity;

	CarDetailInfoCallback(CarDetailForDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onError(ApiException e) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = e.getMessage();
		activity.handler.sendMessage(msg);
	}
}
