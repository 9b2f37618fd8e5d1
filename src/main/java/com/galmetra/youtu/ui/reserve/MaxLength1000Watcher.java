/*
 * Caps the remark EditText at 1000 characters. When a change makes the text longer, it shows a
 * toast, keeps only the first 1000 characters, and moves the cursor to the end.
 */
package com.galmetra.youtu.ui.reserve;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

/**
 * 备注文本变化监听，最多1000个字
 */
class MaxLength1000Watcher implements TextWatcher {
	final ReserveCarActivity activity;

	private final EditText editText;

	MaxLength1000Watcher(ReserveCarActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputString = s.toString();
		// 超出长度时提示并截断，光标移到末尾
		if (inputString.length() > 1000) {
			AppUtility.showToastMessage(activity.context,
					activity.getString(R.string.input_character_less, 1000));
			// Example: pasting up to 1005 characters keeps characters 0 to 999. The setText call
			// triggers this method again, but 1000 characters pass the check, so it does not loop.
			s = inputString.substring(0, 1000);
			editText.setText(s);
			editText.setSelection(s.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
