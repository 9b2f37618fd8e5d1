package com.galmetra.youtu.test;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class TnCallback implements ResultCallback {
	final TestHost owner;
	
	TnCallback(TestHost host) {
		owner = host;
	}

	@Override
	public void onError(ApiException exception) {
		// Errors report with id 1, the id ServerRequestThread reserves for failures.
		owner.showResult(1, exception.getMessage(), "getTn");
	}

	@Override
	public void onSuccess(final String response) {
		// Keeps the first 15 characters only; a shorter response is passed on whole.
		owner.showResult(R.string.getTn, response.substring(0, Math.min(15, response.length())), "getTn");
	}
}
