/*
 * Forwards the result of the post-reset login request to the ForgetPasswordHandler. A failure
 * becomes code -1 carrying the exception message, and a response body becomes code 3, which the
 * handler parses on its own thread.
 */
package com.galmetra.youtu.ui.login;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * Define the callback for signin.
 * 
 */
class ForgetPasswordSignInCallback implements ResultCallback {

	final ForgetPasswordActivity activity;
	
	ForgetPasswordSignInCallback(ForgetPasswordActivity activity) {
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
		message.what = 3;
		message.obj = responseBody;

		activity.handler.sendMessage(message);
	}

}
