/*
 * Forwards an order-detail request result to RefundActivity's handler. An ApiException becomes
 * what -1 with its message, and a response becomes what 5 with the raw text, which
 * RefundMessageHandler parses into the order detail.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 获取订单详情回调
 *
 */
class OrderDetailCallback implements ResultCallback {

    final RefundActivity activity;

    OrderDetailCallback(RefundActivity activity) {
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
        msg.what = 5;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
