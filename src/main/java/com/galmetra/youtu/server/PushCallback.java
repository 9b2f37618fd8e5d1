/*
 * Receives the result of the client-id upload started by PushReceiver and ignores both success and
 * error, so a failed upload is neither retried nor reported.
 */
package com.galmetra.youtu.server;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class PushCallback implements ResultCallback {
    final PushReceiver receiver;
    
    PushCallback(PushReceiver receiver) {
	this.receiver = receiver;
    }
    
	@Override
	public void onError(ApiException ex) {
	}
	@Override
	public void onSuccess(String response) {
	}
}
