/*
 * Forwards an order-detail response to RefundActivity's handler after logging the raw text. Errors
 * post what -1 with the exception message, and successes post what 5, the same code
 * OrderDetailCallback uses, so both reach the order-detail branch of RefundMessageHandler.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;
import com.galmetra.youtu.util.log.AppConfig;

/**
 * 订单详情回调
 *
 */
class OrderInfoCallback implements ResultCallback {


    final RefundActivity activity;


    OrderInfoCallback(RefundActivity activity) {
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
        msg.what = 5;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
