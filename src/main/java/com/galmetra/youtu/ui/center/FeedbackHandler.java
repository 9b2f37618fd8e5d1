/*
 * Runs on the UI side for the feedback request and handles the messages that
 * FeedbackRequestCallback posts. what -1 carries an error text, and what 0 carries the raw JSON
 * reply. That reply is wrapped in ApiResponse, where code 1 is treated as success.
 */
package com.galmetra.youtu.ui.center;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case -1:
                // The text is the ApiException message that FeedbackRequestCallback.onError
                // forwards.
                AppUtility.showNetworkError(this.activity.getContext(), message.obj.toString());
                return;
            case 0:
                String obj = message.obj.toString();
                Logger.debug(this.activity.logTag, "signStr:" + obj);
                try {
                    ApiResponse apiResponse = new ApiResponse(new JSONObject(obj));
                    // On success the user gets a confirmation toast and returnToCenter is called.
                    // The return skips the generic error path.
                    if (apiResponse.getCode() == 1) {
                        AppUtility.showToastMessage(this.activity.getContext(), this.activity.getString(R.string.feedback_ok));
                        this.activity.returnToCenter();
                        return;
                    }
                    // Any code other than 1 passes the server's message to the shared error
                    // display.
                    AppUtility.handleError(this.activity.getContext(), apiResponse.getMessage());
                    return;
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed to the log. No toast is
                    // shown, and the screen stays open.
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
