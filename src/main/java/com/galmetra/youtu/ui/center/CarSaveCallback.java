package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * Result callback in AddOrUpdateCarActivity that relays the result through
 * activity.handler.sendMessage(msg); a success is posted with what = 0.
 */
class CarSaveCallback implements ResultCallback {

    final AddOrUpdateCarActivity activity;

    CarSaveCallback(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException e) {
        // Posted as what = -1 like every other failure; only the message text reaches the handler.
        Message msg = new Message();
        msg.what = -1;
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        Message msg = new Message();
        // 0 marks the save result for the handler; it must stay different from 1 (car info) and 2
        // (update).
        msg.what = 0;
        // The raw response is handed on unparsed. Since sendMessage only queues it, the handler
        // reads it later on its own thread.
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
