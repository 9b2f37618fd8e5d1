/*
 * Relays the login request result to LoginActivity's handler as a Message: code -1 with the
 * exception message on error, and code 0 with the raw body on success. Parsing and UI work then
 * happen on the handler's thread.
 */
package com.galmetra.youtu.ui.login;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class LoginResultCallback implements ResultCallback {

	final LoginActivity activity;
	
	LoginResultCallback(LoginActivity activity) {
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
