/*
 * Caps the feedback text at 140 characters. Whenever the input grows past that limit, it shows a
 * toast, cuts the text back, and keeps the caret at the end.
 */
package com.galmetra.youtu.ui.center;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String charSequence2 = charSequence.toString();
        // Example: pasting text that makes 150 characters leaves the first 140. If setText causes
        // this method to run again, the length is then 140, so the check fails and there is no
        // loop.
        if (charSequence2.length() > 140) {
            AppUtility.showToastMessage(this.activity.getContext(), this.activity.getString(R.string.input_140characters_less));
            charSequence2 = charSequence2.substring(0, 140);
            this.activity.feedbackEdit.setText(charSequence2);
            // setText resets the caret, so it is placed back after the last kept character.
            this.activity.feedbackEdit.setSelection(charSequence2.length());
        }
    }
}
