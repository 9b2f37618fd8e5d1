/*
 * Forwards the announcement API reply to the service's handler as code 2, so it is processed on
 * the handler's looper thread; on errors only the stack trace is printed.
 */
package com.galmetra.youtu.server.service;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class AnnouncementCallback implements ResultCallback {
	final YtService service;

	AnnouncementCallback(YtService service) {
		this.service = service;
	}

	@Override
	public void onError(ApiException error) {
		error.printStackTrace();
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = result;
		service.messageHandler.sendMessage(msg);
	}
}
