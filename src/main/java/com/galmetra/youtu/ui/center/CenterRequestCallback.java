/*
 * Relays a request outcome to the center activity's handler as a Message: what -1 carries the
 * error message, what 0 carries the raw response, which the handler parses as an update check
 * result.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class CenterRequestCallback implements ResultCallback {

	final CenterActivity activity;

	CenterRequestCallback(CenterActivity activity) {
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
