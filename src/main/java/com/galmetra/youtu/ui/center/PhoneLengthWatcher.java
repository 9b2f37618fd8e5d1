/*
 * Caps a phone EditText at 11 characters. When a change makes the text longer, it shows a toast,
 * cuts the text to its first 11 characters and moves the cursor to the end.
 */
package com.galmetra.youtu.ui.center;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

public class PhoneLengthWatcher implements TextWatcher {
    final AddOrUpdateCarActivity activity;
    private EditText editText;

    public PhoneLengthWatcher(AddOrUpdateCarActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phoneNumber = s.toString();
        if (phoneNumber.length() > 11) {
            AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.input_rignt_phone_numbers));
            String numbers = phoneNumber.substring(0, 11);
            // If this watcher is attached to editText, setText triggers it again; the cut text is
            // exactly 11 characters, so that second call changes nothing.
            editText.setText(numbers);
            editText.setSelection(numbers.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
