/*
 * Closes the comment screen by finishing UserCommentActivity when the attached view is clicked.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

/**
 * 关闭
 *
 */
class CommentCloseClickListener implements View.OnClickListener {

    final UserCommentActivity activity;

    CommentCloseClickListener(UserCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
