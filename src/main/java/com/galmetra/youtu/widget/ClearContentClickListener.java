/*
 * Click handler for the clear button: it empties the text field, hides the button and then calls
 * clearListener if one is set.
 */
package com.galmetra.youtu.widget;

import android.view.View;

class ClearContentClickListener implements View.OnClickListener {

	final ClearContentEditText contentEditText;
	
	ClearContentClickListener(ClearContentEditText clearContentEditText) {
		this.contentEditText = clearContentEditText;
	}
	
	@Override
	public void onClick(View v) {
		contentEditText.editText.setText("");
		contentEditText.clearButton.setVisibility(View.GONE);
		if (contentEditText.clearListener != null) {
			contentEditText.clearListener.onClear();
		}
	}

}
