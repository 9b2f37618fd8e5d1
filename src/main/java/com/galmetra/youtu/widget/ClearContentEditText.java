package com.galmetra.youtu.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.youtu.R;

/**
 * EditText with clear content button.
 */
public class ClearContentEditText extends RelativeLayout {

	EditText editText;
	TextView clearButton;
	
	/*Clear image click listener.*/
	public ClearContentImageListener clearListener;
	
	public ClearContentEditText(Context context) {
		this(context, null);
	}

	public ClearContentEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the field layout and adds it as the only child. The text watcher keeps the clear
	 * button in step with the text. Hiding on focus loss needs setupFocusListener.
	 */
	public ClearContentEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root's layout attributes are ignored and addView gives it
		// default params.
		View view = inflater.inflate(R.layout.clear_content_edittext_layout,
				null);
		addView(view);
		editText = (EditText) view.findViewById(R.id.youtu_editText);
		clearButton = (TextView) view.findViewById(R.id.ic_clear_textView);
		TextWatcher watcher = new ClearContentTextWatcher(this);
		editText.addTextChangedListener(watcher);
		setupClearButton();
	}

	/**
	 * Applies the common text colors, hint and input type.
	 * 
	 * @param context the Context
	 * @param editText the EditText to apply style.
	 * @param hint the hint text.
	 * @param inputType the InputType constant.
	 */
	public static void applyStyle(Context context, EditText editText, String hint, int inputType) {
		// Static and works on any EditText, not only the inner one.
		editText.setTextColor(context.getResources().getColor(R.color.common_black));
		editText.setHintTextColor(context.getResources().getColor(R.color.common_gray));
		editText.setHint(hint);
		editText.setInputType(inputType);
	}
	
	public void setupClearButton() {
		clearButton.setOnClickListener(new ClearContentClickListener(this));
	}

	/**
	 * Optional. Once set, losing focus hides the clear button, and regaining focus shows it only
	 * when there is text.
	 */
	public void setupFocusListener() {
		editText.setOnFocusChangeListener(new ClearContentFocusListener(this));
	}

	/**
	 * 
	 * @return The inner EditText
	 */
	public EditText getEditText() {
		return editText;
	}

	/**
	 * The listener is called after the text has already been emptied.
	 */
	public void setOnImageClickListener(ClearContentImageListener listener) {
		this.clearListener = listener;
		
	}
}
