package com.galmetra.youtu.test;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class OrderInfoAlipayCallback implements ResultCallback {
	final TestHost owner;
	
	OrderInfoAlipayCallback(TestHost host) {
		owner = host;
	}

	@Override
	public void onError(ApiException exception) {
		// A failed request goes to the host with id 1, which ServerRequestThread handles as a
		// failure.
		owner.showResult(1, exception.getMessage(),
				"getOrderInfoForAlipay");
	}

	@Override
	public void onSuccess(final String response) {
		// Only the first 15 characters are passed on; a shorter response is passed on whole.
		owner.showResult(R.string.getOrderInfoForAlipay,
				response.substring(0, Math.min(15, response.length())), "getOrderInfoForAlipay");
	}
}
