package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * Result callback in AddOrUpdateCarActivity that relays the result through
 * activity.handler.sendMessage(msg); a success is posted with what = 2.
 */
class CarUpdateCallback implements ResultCallback {

    /**
     * This is a strong reference, so the activity stays reachable until this callback is released.
     */
    final AddOrUpdateCarActivity activity;

    CarUpdateCallback(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException e) {
        // An error is posted as what = -1 carrying the exception message.
        Message msg = new Message();
        msg.what = -1;
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        Message msg = new Message();
        // 2 marks an update result and must stay different from the car info and save codes.
        msg.what = 2;
        // The response string is forwarded as is. Because the message is queued, this callback
        // returns before the handler sees it.
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
