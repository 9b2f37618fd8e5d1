/*
 * Forwards a refund submission result to RefundActivity's handler after logging the raw text.
 * Errors post what -1 with the exception message, and replies post what 2, whose branch confirms
 * the submission and then either closes the screen or moves on to ChooseBusActivity.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;
import com.galmetra.youtu.util.log.AppConfig;

/**
 * 提交结果回调
 *
 */
class RefundSubmitCallback implements ResultCallback {

    final RefundActivity activity;

    RefundSubmitCallback(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException ex) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = ex.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        AppConfig.log(result);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
