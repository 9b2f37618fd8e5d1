/*
 * Focus handler, installed only by setupFocusListener. Losing focus hides the clear button, and
 * gaining focus shows it only when the field already holds text.
 */
package com.galmetra.youtu.widget;

import android.view.View;

class ClearContentFocusListener implements View.OnFocusChangeListener {

	final ClearContentEditText contentEditText;
	
	ClearContentFocusListener(ClearContentEditText clearContentEditText) {
		this.contentEditText = clearContentEditText;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			contentEditText.clearButton.setVisibility(View.GONE);
		} else {
			if (contentEditText.editText.getText() != null && contentEditText.editText.getText().toString().length() > 0) {
				contentEditText.clearButton.setVisibility(View.VISIBLE);
			}
		}
	}

}
