/*
 * Relays the reply to a bus comments request onto the fragment's handler: a failure posts what -1
 * with the error text, a success posts what 0 with the raw reply string, and CommentHandler reads
 * both.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class BusCommentsCallback implements ResultCallback {
	final BusReviewsFragment fragment;

	BusCommentsCallback(BusReviewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(ApiException e) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = e.getMessage();
		fragment.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		fragment.handler.sendMessage(msg);
	}

}
