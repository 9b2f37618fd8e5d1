/*
 * Turns the search API's two outcomes into messages for the list activity's handler. What -1
 * carries the error message and what 0 carries the raw response text, so SearchResultHandler does
 * the UI work on its own thread.
 */
package com.galmetra.youtu.ui.search;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 搜索接口回调
 * 
 */
class SearchCallback implements ResultCallback {
	final SearchOrderListActivity activity;

	SearchCallback(SearchOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiException e) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = e.getMessage();
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
