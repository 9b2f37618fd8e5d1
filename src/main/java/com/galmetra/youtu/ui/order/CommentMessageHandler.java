/*
 * Applies the comment-request results posted by CommentCallback to UserCommentActivity: what -1
 * reports a network error, what 1 parses the server reply, and other codes are ignored. On success
 * it blocks further submission, greys the submit button, shows a confirmation, sets RESULT_OK for
 * the calling screen and closes.
 */
package com.galmetra.youtu.ui.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class CommentMessageHandler extends Handler {

    final UserCommentActivity activity;

    CommentMessageHandler(UserCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject jsonObject;
        switch (msg.what) {
            case -1:
                // Only a dialog that exists and is showing is dismissed here, whereas the success
                // branch assumes the dialog exists.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
                break;
            case 1:
                activity.progressDialog.dismiss();
                AppConfig.log(msg.obj.toString());
                try {
                    jsonObject = new JSONObject(msg.obj.toString());
                    ApiResponse _response = new ApiResponse(jsonObject);
                    if (_response.getCode() == 1) {
                        // With canSubmit set to false, CommentSubmitClickListener refuses another
                        // submission and shows a toast instead.
                        activity.canSubmit = false;
                        activity.getAq().id(R.id.rl_submit).background(R.color.gray_CA);
                        AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.comment_success));
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        AppUtility.handleError(activity.getContext(), _response.getMessage());
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, which leaves canSubmit true so the user can
                    // submit again.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
