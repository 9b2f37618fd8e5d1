package com.galmetra.youtu.ui.center;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

/**
 * TextWatcher that truncates the edited field to 10 characters when the user pastes or
 * types beyond the limit. The editText reference is captured at construction so the
 * truncation can write back without re-querying the view hierarchy.
 */
class LengthLimitWatcher implements TextWatcher {

    final OtherDeviceDialogListener parent;
    private final EditText editText;

    LengthLimitWatcher(OtherDeviceDialogListener parent, EditText editText) {
        this.parent = parent;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // unused — kept for the TextWatcher contract
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = s.toString();
        // Calling setText below runs this method again; the shortened text is 10 long, so that
        // second call does nothing and the loop ends.
        if (string.length() > 10) {
            // The user is told why the text was shortened; for example, pasting 14 characters
            // leaves the first 10.
            AppUtility.showToastMessage(parent.activity.getContext(),
                    parent.activity.getString(R.string.input_10characters_less));
            // keep the first 10 characters, drop everything after
            String truncated = string.substring(0, 10);
            editText.setText(truncated);
            // Moves the cursor to the end, because setText would otherwise place it at the start.
            editText.setSelection(truncated.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // unused — kept for the TextWatcher contract
    }
}
