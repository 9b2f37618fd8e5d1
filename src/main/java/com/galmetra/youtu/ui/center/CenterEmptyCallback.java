/*
 * Request callback that ignores both outcomes; a request given it has its success and error
 * results discarded.
 */
package com.galmetra.youtu.ui.center;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class CenterEmptyCallback implements ResultCallback {

	final CenterActivity activity;

	CenterEmptyCallback(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException e) {
	}

	@Override
	public void onSuccess(String result) {
	}
}
