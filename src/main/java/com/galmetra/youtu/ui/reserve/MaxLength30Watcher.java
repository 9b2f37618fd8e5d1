/*
 * Caps the title EditText at 30 characters. Longer text produces a toast, is cut to its first 30
 * characters, and the cursor is moved to the end.
 */
package com.galmetra.youtu.ui.reserve;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

/**
 * 标题文本变化监听，最多30个字
 */
class MaxLength30Watcher implements TextWatcher {
	final ReserveCarActivity activity;

	private final EditText editText;

	MaxLength30Watcher(ReserveCarActivity activity) {
		this.activity = activity;
		// The EditText is taken from activity.titleEdit at construction, so titleEdit must already
		// be set when this watcher is created.
		this.editText = activity.titleEdit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputString = s.toString();
		// 超出长度时提示并截断，光标移到末尾
		if (inputString.length() > 30) {
			AppUtility.showToastMessage(activity.context,
					activity.getString(R.string.input_character_less, 30));
			// Example: 32 characters become the first 30. The setText call re-enters this method
			// with length 30 and stops there.
			s = inputString.substring(0, 30);
			editText.setText(s);
			editText.setSelection(s.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
