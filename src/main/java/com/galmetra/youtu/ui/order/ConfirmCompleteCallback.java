/*
 * Turns the completion request result into messages for the activity's handler. An error sends
 * what -1 with the exception message, and a success sends what 1 with the raw result string, so
 * all handling goes through that handler.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class ConfirmCompleteCallback implements ResultCallback {
	 final CarDetailForCommonActivity activity;
	ConfirmCompleteCallback(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(ApiException exception) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = exception.getMessage();
		activity.handler.sendMessage(msg);
	}
	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
