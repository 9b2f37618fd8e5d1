/*
 * Posts the result of a reply request to RefundActivity's handler, choosing the what code from the
 * request code given at construction.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;
import com.galmetra.youtu.util.log.AppConfig;

/**
 * 退款回调
 *
 */
class RefundRequestCallback implements ResultCallback {

    /**
     * Used only in onSuccess to pick the handler branch; errors ignore it.
     */
    private final Integer requestCode;
    final RefundActivity activity;

    RefundRequestCallback(RefundActivity activity, Integer requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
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
        // Codes other than 303 and 402 leave what at 0, a code RefundMessageHandler has no case
        // for.
        switch (requestCode) {
            case 303://申请客服
                msg.what = 4;
                break;
            case 402://确认退款
                msg.what = 3;
                break;
            default:
                break;
        }
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
