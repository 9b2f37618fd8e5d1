/*
 * Relays the password reset request result to the reset screen's handler. Errors become code -1
 * with the exception message; a response body becomes code 0, which the handler parses and, on
 * success, follows with a login.
 */
package com.galmetra.youtu.ui.login;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * Callback for the password reset.
 *
 */
class PasswordResetCallback implements ResultCallback {

	final ForgetPasswordActivity activity;
	
	PasswordResetCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(ApiException e) {
		Message message = new Message();
		message.what = -1;
		message.obj = e.getMessage();

		activity.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(String responseBody) {
		Message message = new Message();
		message.what = 0;
		message.obj = responseBody;

		activity.handler.sendMessage(message);
	}

}
