/*
 * Relays the switch request result to the activity's handler as what 1 with the body or what -1
 * with the error message; the handler then stores the switch value or flips it back.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class NotDisturbSettingStatusCallback implements ResultCallback {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingStatusCallback(NotDisturbSettingActivity activity) {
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
