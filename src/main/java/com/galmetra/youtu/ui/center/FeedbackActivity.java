/*
 * Collects free-text feedback and sends it through ApiClient together with the stored user id.
 * onCreate binds a back listener and a text watcher. submit checks the text before sending, and
 * returnToCenter opens CenterActivity and closes this screen.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;

public class FeedbackActivity extends BaseActivity {
    String logTag = FeedbackActivity.class.getSimpleName();

    EditText feedbackEdit;

    @SuppressLint("HandlerLeak")
    Handler handler = new FeedbackHandler(this);

    /**
     * A missing stored user id falls back to "0"; the reply goes to FeedbackRequestCallback, which
     * is bound to this activity.
     */
    private void submitFeedback(String feedback) {
        ApiClient
                .saveFeedback(
                        SettingsManager.getInstance().getString(this, "user_id",
                                "0"), feedback, new FeedbackRequestCallback(this));
    }

    /**
     * Starts a new CenterActivity before finishing, so the user lands on the center screen.
     */
    final void returnToCenter() {
    	startActivity(new Intent(getContext(), CenterActivity.class));
		finish();
    }

    private void initViews() {
        getAq().id(R.id.tv_title).text(R.string.feed_back);
        getAq().id(R.id.btn_back).visible();
        feedbackEdit = (EditText) findViewById(R.id.et_feedback);
    }

    private void initListeners() {
        getAq().id(R.id.layout_left).clicked(new FeedbackBackListener(this));
        feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initViews();
        initListeners();
    }

    /**
     * Public with a single View argument, the shape Android needs for a handler named in a
     * layout's onClick attribute.
     */
    public void submit(View view) {
        Logger.debug(logTag, "commit feedback");
        String content = getAq().id(R.id.et_feedback).getText().toString();

        // Sends only non-empty text of at most 140 characters: 140 characters pass, while 141 show
        // the input toast.
        if (AppUtility.isValidString(content) && content.length() <= 140) {
            submitFeedback(content);
        } else {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_feedback_info));
        }
    }
}
