/*
 * Adapts the feedback request's result callback to FeedbackActivity's handler. Errors become what
 * -1 with the exception message, and success becomes what 0 with the raw reply string.
 * FeedbackHandler interprets both.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class FeedbackRequestCallback implements ResultCallback {
    final FeedbackActivity activity;

    FeedbackRequestCallback(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onError(ApiException apiException) {
        Message message = new Message();
        message.what = -1;
        message.obj = apiException.getMessage();
        // Posting through the handler means FeedbackHandler does the UI work on the handler's
        // looper thread, whatever thread delivers the callback.
        this.activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(String str) {
        Message message = new Message();
        message.what = 0;
        message.obj = str;
        this.activity.handler.sendMessage(message);
    }
}
