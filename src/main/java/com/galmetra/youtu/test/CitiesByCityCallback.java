/*
 * Forwards a getAllCitiesByCity result to the owning TestHost's showResult: an error as code 1
 * with the exception message, a success as the matching string resource id with the whole
 * response.
 */
package com.galmetra.youtu.test;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class CitiesByCityCallback implements ResultCallback {
	final TestHost owner;
	
	CitiesByCityCallback(TestHost host) {
		owner = host;
	}

	@Override
	public void onError(ApiException exception) {
		owner.showResult(1, exception.getMessage(),
				"getAllCitiesByCity");
	}

	@Override
	public void onSuccess(final String response) {
		owner.showResult(R.string.getAllCitiesByCity, response, "getAllCitiesByCity");
	}
}
