/*
 * Wraps the raw JSON reply or the exception text in a new Message for mHandler. Code 0 keeps these
 * results apart from codes 1, 2 and 6 of the fragment's other callbacks, and -1 is shared by all
 * of them.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

/**
 * 按状态获取的订单（待报价、待付款）作为消息 0 交给 fragment 的 handler，失败为 -1
 */
class OrdersByTypeCallback implements ResultCallback {

    final OrderFragment mFragment;

    OrdersByTypeCallback(OrderFragment orderFragment) {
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
        msg.what = 0;
        msg.obj = result;
        mFragment.mHandler.sendMessage(msg);
    }

}
