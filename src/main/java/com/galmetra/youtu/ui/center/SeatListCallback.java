/*
 * Sends an API outcome to the activity's handler as a Message. Success posts what = 10 with the
 * result string, and failure posts what = -2 with the exception message.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class SeatListCallback implements ResultCallback {

    final AddOrUpdateCarActivity activity;

    SeatListCallback(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException exception) {
        Message m = new Message();
        m.what = -2;
        m.obj = exception.getMessage();
        // The message is only queued; the handler processes it later on its own looper thread.
        activity.handler.sendMessage(m);
    }

    @Override
    public void onSuccess(String result) {
        Message m = new Message();
        m.what = 10;
        m.obj = result;
        activity.handler.sendMessage(m);
    }

}
