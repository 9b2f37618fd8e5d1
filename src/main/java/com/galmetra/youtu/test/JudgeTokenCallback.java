/*
 * Forwards a judgeToKen result to the owning TestHost: an error as code 1 with its message, a
 * success as the matching string resource id with the whole response.
 */
package com.galmetra.youtu.test;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class JudgeTokenCallback implements ResultCallback {
	final TestHost owner;
	
	JudgeTokenCallback(TestHost host) {
		owner = host;
	}

	@Override
	public void onError(ApiException exception) {
		owner.showResult(1, exception.getMessage(), "judgeToKen");
	}

	@Override
	public void onSuccess(final String response) {
		owner.showResult(R.string.judgeToKen, response, "judgeToKen");
	}
}
