/*
 * Bridges a comment request's result back to UserCommentActivity by posting a Message to its
 * handler. Failures go as what -1 with the exception message, and successes as what 1 with the raw
 * response text, which CommentMessageHandler parses.
 */
package com.galmetra.youtu.ui.order;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class CommentCallback implements ResultCallback {

    final UserCommentActivity activity;

    CommentCallback(UserCommentActivity activity) {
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
