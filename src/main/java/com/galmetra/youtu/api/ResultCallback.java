/*
 * Receives the outcome of RequestSender.sendRequest, called on its worker thread.
 */
package com.galmetra.youtu.api;

public interface ResultCallback {

	void onSuccess(String result);

	void onError(ApiException ex);
}
