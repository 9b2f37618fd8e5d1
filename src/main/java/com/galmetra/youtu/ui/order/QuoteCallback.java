/*
 * Posts the reply of a quote submission to BusToQuoteActivity's handler: what -2 with the error
 * text on failure, or what 1 with the raw reply on success. QuoteHandler closes the progress
 * dialog for both.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class QuoteCallback implements ResultCallback {
	final BusToQuoteActivity activity;

	QuoteCallback(BusToQuoteActivity activity) {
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
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
