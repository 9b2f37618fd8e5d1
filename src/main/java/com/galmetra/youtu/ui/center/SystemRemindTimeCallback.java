package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/** Result callback in SystemToRemindSettingActivity; a success is posted with what = 3. */
class SystemRemindTimeCallback implements ResultCallback {

    final SystemToRemindSettingActivity activity;

    SystemRemindTimeCallback(SystemToRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException e) {
        // Errors are posted as what = -1 carrying the exception message, which is shared with the
        // other callbacks.
        Message msg = new Message();
        msg.what = -1;
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        Message msg = new Message();
        // 3 tells the handler this is the remind-time result, so it is not mistaken for a switch
        // result (2).
        msg.what = 3;
        // The raw response is forwarded as is. Any reading of it happens in the handler once the
        // queued message is delivered.
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
