/*
 * Forwards an API result to the activity's handler: failures as what -1 carrying the exception
 * message, successes as what 0 carrying the raw response text for the handler to parse.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class BusDetailCallback implements ResultCallback {
	final CarDetailForCommonActivity activity;

	BusDetailCallback(CarDetailForCommonActivity activity) {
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
