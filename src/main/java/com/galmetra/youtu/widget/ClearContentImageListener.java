package com.galmetra.youtu.widget;

/**
 * Listener for ClearContentImage.
 * 
 */
public interface ClearContentImageListener {
	/**
	 * Called after the text is cleared and the clear button hidden.
	 */
	public void onClear();
}
