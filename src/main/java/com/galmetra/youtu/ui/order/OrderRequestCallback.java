/*
 * Bridges ApiClient to OrderFragment's handler for the rent order request made by loadRentOrders.
 * An error becomes message -1, carrying the exception text, and a success becomes message 4,
 * carrying the raw reply. Both are posted so that parsing happens on the handler's thread.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class OrderRequestCallback implements ResultCallback {

    final OrderFragment mFragment;

    OrderRequestCallback(OrderFragment orderFragment) {
        mFragment = orderFragment;
    }

    @Override
    public void onError(ApiException e) {
        Message msg = new Message();
        // Message -1 makes the handler close any open progress dialog and show the failed panel.
        msg.what = -1;
        msg.obj = e.getMessage();
        mFragment.mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        Message msg = new Message();
        msg.what = 4;
        msg.obj = result;
        mFragment.mHandler.sendMessage(msg);
    }

}
