/*
 * Turns the result of deleting a quoted order into a Message for OrderFragment's mHandler. Success
 * posts what 7 with the raw response string, and failure posts what -1 with the exception's
 * message.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 删除已报价订单的结果作为消息 7 交给 fragment 的 handler，失败为 -1
 */
class QuotedDeleteCallback implements ResultCallback {

    final OrderFragment mFragment;

    QuotedDeleteCallback(OrderFragment orderFragment) {
        mFragment = orderFragment;
    }

    @Override
    public void onError(ApiException e) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = e.getMessage();
        // The message is queued on the handler rather than handled here, so the fragment reacts on
        // the handler's thread.
        mFragment.mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        Message msg = new Message();
        msg.what = 7;
        msg.obj = result;
        mFragment.mHandler.sendMessage(msg);
    }

}
