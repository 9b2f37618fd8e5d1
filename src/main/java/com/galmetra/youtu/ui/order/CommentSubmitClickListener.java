/*
 * Handles the submit tap on the comment screen. While canSubmit is true it starts the submission
 * and hides the keyboard for commentInput; once canSubmit is false it only shows a toast asking
 * the user not to comment again.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

/**
 * 提交监听
 *
 */
class CommentSubmitClickListener implements View.OnClickListener {

    final UserCommentActivity activity;

    CommentSubmitClickListener(UserCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.canSubmit) {
            activity.submit();
            AppUtility.hideKeyboard(activity.getContext(), activity.commentInput);
        } else {
            AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.please_not_comment_repeat));
        }
    }
}
