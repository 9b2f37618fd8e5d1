package com.galmetra.youtu.widget;

/**
 * Whether one or several swipe rows of a list may stay open at the same time.
 */
public enum SwipeMode {
	/**
	 * valueOf needs these exact spellings, case included.
	 */
	Single, Multiple
}
