/*
 * Relays the period request result from the request thread to the activity's handler, where what 2
 * stores the period and what 3 restores the saved one; obj carries the body or the error text.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * Result of the quiet period request: 3 failure, 2 success.
 */
class NotDisturbSettingPeriodCallback implements ResultCallback {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingPeriodCallback(NotDisturbSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException exception) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = exception.getMessage();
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
