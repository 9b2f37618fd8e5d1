/*
 * Hands the delete reply to mHandler as message 6, or the exception text as -1, in a new Message
 * each time. Code 6 differs from the 0, 1 and 2 that the fragment's list callbacks use.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 删除订单的结果作为消息 6 交给 fragment 的 handler，失败为 -1
 */
class DeleteOrderCallback implements ResultCallback {

    final OrderFragment mFragment;

    DeleteOrderCallback(OrderFragment orderFragment) {
        mFragment = orderFragment;
    }

    @Override
    public void onError(ApiException e) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = e.getMessage();
        mFragment.mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        Message msg = new Message();
        msg.what = 6;
        msg.obj = result;
        mFragment.mHandler.sendMessage(msg);
    }

}
