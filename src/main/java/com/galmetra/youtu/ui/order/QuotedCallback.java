/*
 * Posts a BusQuotedActivity request reply to its handler: what -1 with the error text on failure,
 * or what 0 with the raw reply string on success.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class QuotedCallback implements ResultCallback {
	final BusQuotedActivity activity;

	QuotedCallback(BusQuotedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException e) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = e.getMessage();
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
