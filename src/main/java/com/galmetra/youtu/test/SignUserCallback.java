package com.galmetra.youtu.test;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;
import com.galmetra.youtu.util.Logger;

class SignUserCallback implements ResultCallback {
	final TestHost owner;
	
	SignUserCallback(TestHost host) {
		owner = host;
	}

	@Override
	public void onError(ApiException exception) {
		owner.showResult(1, exception.getMessage(), "signUser");
	}

	@Override
	public void onSuccess(final String response) {
		// A response equal to the signUser resource string counts as a success; any other
		// response, including an empty one, is logged as a failure.
		if (!owner.context.getResources().getString(R.string.signUser).equals(
				response)) {
			Logger.debug("----  signUser  ------", "test false");
			owner.failureLog = owner.failureLog + "signUser\n";
			// Handler code -1 marks failure and 0 marks success, the same codes
			// ServerRequestThread uses.
			owner.handler.obtainMessage(-1, "signUser").sendToTarget();
		} else {
			Logger.info("-------  signUser  -------", "test true");
			owner.successLog = owner.successLog + "signUser\n";
			owner.handler.obtainMessage(0, "signUser").sendToTarget();
		}
	}

}
