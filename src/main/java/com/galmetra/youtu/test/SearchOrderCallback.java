/*
 * Forwards a searchOrder result to the owning TestHost: an error as code 1 with the exception
 * message, a success as the test_response_success resource id with only a prefix of the response.
 */
package com.galmetra.youtu.test;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class SearchOrderCallback implements ResultCallback {
	final TestHost owner;
	
	SearchOrderCallback(TestHost host) {
		owner = host;
	}

	@Override
	public void onError(ApiException exception) {
		owner.showResult(1, exception.getMessage(), "searchOrder");
	}

	@Override
	public void onSuccess(final String response) {
		// Keeps the first 11 characters only; a shorter response is passed on whole.
		owner.showResult(R.string.test_response_success, response.substring(0, Math.min(11, response.length())), "searchOrder");
	}
}
