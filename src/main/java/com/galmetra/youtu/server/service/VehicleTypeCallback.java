/*
 * Posts the vehicle type reply to the service's handler as code 5 for caching, or the error
 * message as code -2, which MessageHandler has no case for.
 */
package com.galmetra.youtu.server.service;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class VehicleTypeCallback implements ResultCallback {
	final YtService service;
	VehicleTypeCallback(YtService service){
		this.service=service;
	}
	@Override
	public void onError(ApiException error) {
		Message msg = new Message();
		msg.what = -2;
		msg.obj = error.getMessage();
		service.messageHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = result;
		service.messageHandler.sendMessage(msg);
	}
}
