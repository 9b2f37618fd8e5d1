/*
 * Posts a BusQuotedActivity request reply to its handler: what -2 with the error text on failure,
 * or what 2 with the raw reply on success. These codes differ from QuotedCallback's -1 and 0.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class QuotedStatusCallback implements ResultCallback {
	final BusQuotedActivity activity;

	QuotedStatusCallback(BusQuotedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException e) {
		Message msg = new Message();
		msg.what = -2;
		msg.obj = e.getMessage();
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
