/*
 * Forwards the result of the refund-status request to RefundActivity's handler. Errors post what
 * -1 with the exception message, and a reply posts what 1 with the raw text, which
 * RefundMessageHandler parses into refundBusForDriver.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 获取退款信息回调
 *
 */
class RefundStatusCallback implements ResultCallback {

    final RefundActivity activity;

    RefundStatusCallback(RefundActivity activity) {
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
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
