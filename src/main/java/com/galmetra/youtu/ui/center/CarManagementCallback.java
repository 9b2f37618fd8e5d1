/*
 * Turns request results into messages for the car management activity's handler, so they are
 * handled on that handler's thread: errors go as what -1 with the error text, successes as what 0
 * with the raw response.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class CarManagementCallback implements ResultCallback {

	final CarManagementActivity activity;

	CarManagementCallback(CarManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException e) {
		Message localMessage = new Message();
		localMessage.what = -1;
		localMessage.obj = e.getMessage();
		this.activity.handler.sendMessage(localMessage);
	}

	@Override
	public void onSuccess(String result) {
		Message localMessage = new Message();
		localMessage.what = 0;
		localMessage.obj = result;
		this.activity.handler.sendMessage(localMessage);
	}
}
