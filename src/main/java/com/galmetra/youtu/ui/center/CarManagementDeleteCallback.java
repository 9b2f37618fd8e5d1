/*
 * Relays a delete request's outcome to the car management activity's handler, posting the reply as
 * what 1 or the error message as what -2. The handler dismisses the loading dialog in both cases.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class CarManagementDeleteCallback implements ResultCallback {
	final CarManagementActivity activity;

	CarManagementDeleteCallback(CarManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 1;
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
