/*
 * Caps the invoice title field at 20 characters. Any change that leaves more text shows a toast,
 * cuts the text back and puts the cursor at its end.
 */
package com.galmetra.youtu.ui.reserve;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

/**
 * 发票抬头文本变化监听
 * 
 */
class InvoiceTitleWatcher implements TextWatcher {
	final InvoiceTitleClickListener owner;

	private final EditText editText;

	/**
	 * @param owner
	 *            the owning object
	 * @param editText
	 *            the EditText the watcher will act on
	 */
	InvoiceTitleWatcher(InvoiceTitleClickListener owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputString = s.toString();
		// Example: pasting up to 23 characters keeps the first 20 and sets the cursor at 20. The
		// setText call fires this method again with 20 characters, which passes the check, so it
		// does not recurse further.
		if (inputString.length() > 20) {
			AppUtility.showToastMessage(
					owner.reserveActivity.context,
					owner.reserveActivity.getString(
							R.string.input_character_less,
							20));
			s = inputString.substring(0, 20);
			editText.setText(s);
			editText.setSelection(s.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
