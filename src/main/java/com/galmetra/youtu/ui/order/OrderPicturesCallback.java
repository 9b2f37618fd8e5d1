/*
 * Forwards the result of the order-pictures request to the activity's handler: success as what 3
 * carrying the raw response, failure as what -2 carrying the exception message.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class OrderPicturesCallback implements ResultCallback {
	final CarDetailForCommonActivity activity;
	
	OrderPicturesCallback(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException ex) {
		Message msg = new Message();
		msg.what = -2;
		msg.obj = ex.getMessage();
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
