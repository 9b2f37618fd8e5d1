package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * Result callback in AddOrUpdateCarActivity that relays the result through
 * activity.handler.sendMessage(msg); a success is posted with what = 1.
 */
class CarInfoCallback implements ResultCallback {

    final AddOrUpdateCarActivity activity;

    CarInfoCallback(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException e) {
        // An error is posted as what = -1 with its message, the same as the other car callbacks.
        Message msg = new Message();
        msg.what = -1;
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        Message msg = new Message();
        // 1 marks a car info result; if this changes, the handler's cases must change with it.
        msg.what = 1;
        // The response string goes to the handler as is; any parsing happens there, after the
        // message is taken off the handler's queue.
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
