/*
 * Relays the verification-code request result to the reset screen's handler. Errors go as code -1
 * with the exception message; successful bodies go as code 4, where the handler checks the
 * response code and starts the 60-second countdown.
 */
package com.galmetra.youtu.ui.login;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * Define the callback for the verification. 
 *
 */
class ForgetPasswordVerificationCallback implements ResultCallback {

	final ForgetPasswordActivity activity;
	
	ForgetPasswordVerificationCallback(ForgetPasswordActivity activity) {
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
		message.what = 4;
		message.obj = responseBody;

		activity.handler.sendMessage(message);
	}

}
