/*
 * Forwards a forgetPassWord result to the owning TestHost: an error as code 1 with its message, a
 * success as the matching string resource id with the whole response.
 */
package com.galmetra.youtu.test;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class ForgetPasswordCallback implements ResultCallback {
	final TestHost owner;
	
	ForgetPasswordCallback(TestHost host) {
		owner = host;
	}

	@Override
	public void onError(ApiException exception) {
		owner.showResult(1, exception.getMessage(), "forgetPassWord");
	}

	@Override
	public void onSuccess(final String response) {
		owner.showResult(R.string.forgetPassWord, response, "forgetPassWord");
	}
}
