/*
 * Passes an API reply to the activity's handler as a Message. A successful reply posts what = 3
 * with the result string, and an error posts what = -2 with the exception message.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class CarPictureListCallback implements ResultCallback {

    final AddOrUpdateCarActivity activity;

    CarPictureListCallback(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException exception) {
        Message m = new Message();
        m.what = -2;
        m.obj = exception.getMessage();
        // Queued rather than handled here; the activity's handler processes it later on the thread
        // of its looper.
        activity.handler.sendMessage(m);
    }

    @Override
    public void onSuccess(String result) {
        Message m = new Message();
        m.what = 3;
        m.obj = result;
        activity.handler.sendMessage(m);
    }
}
