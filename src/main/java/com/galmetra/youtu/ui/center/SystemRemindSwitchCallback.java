package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/** Result callback in SystemToRemindSettingActivity; a success is posted with what = 2. */
class SystemRemindSwitchCallback implements ResultCallback {

    /**
     * This is a strong reference, kept for as long as the request holds this callback.
     */
    final SystemToRemindSettingActivity activity;

    SystemRemindSwitchCallback(SystemToRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException e) {
        // Errors are posted as what = -1 with the exception message, so the handler treats this
        // the same as every other callback's error.
        Message msg = new Message();
        msg.what = -1;
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        Message msg = new Message();
        // 2 tells the handler this is the result of saving the switch, as opposed to 3, which is the result
        // of saving the remind time.
        msg.what = 2;
        // The response goes through unparsed. sendMessage only queues it, so the handler runs
        // after this callback returns.
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
