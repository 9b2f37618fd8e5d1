package com.galmetra.youtu.ui.center;

import android.view.View;

/**
 * Closes the feedback screen by finishing its activity when the back control is clicked.
 */
class FeedbackBackListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
