/*
 * Forwards a getBusSeatList result to the owning TestHost: an error as code 1 with its message, a
 * success as the vehicleSeat resource id with the whole response.
 */
package com.galmetra.youtu.test;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class BusSeatCallback implements ResultCallback {
	final TestHost owner;
	
	BusSeatCallback(TestHost host) {
		owner = host;
	}

	@Override
	public void onError(ApiException exception) {
		owner.showResult(1, exception.getMessage(), "getBusSeatList");
	}

	@Override
	public void onSuccess(final String response) {
		owner.showResult(R.string.vehicleSeat, response, "getBusSeatList");
	}
}
