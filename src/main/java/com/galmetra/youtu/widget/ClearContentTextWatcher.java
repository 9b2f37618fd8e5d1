/*
 * Keeps the clear button's visibility in step with the text on every change: shown for any
 * non-empty text and hidden when empty, whether or not the field has focus.
 */
package com.galmetra.youtu.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class ClearContentTextWatcher implements TextWatcher {

	final ClearContentEditText contentEditText;
	
	public ClearContentTextWatcher(ClearContentEditText clearContentEditText) {
		this.contentEditText = clearContentEditText;
	}
	
	/**
	 * Only onTextChanged acts; the before and after callbacks do nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		if (text.length() > 0) {
			contentEditText.clearButton.setVisibility(View.VISIBLE);
		} else if (text.length() == 0) {
			contentEditText.clearButton.setVisibility(View.GONE);
		}
	}

}
