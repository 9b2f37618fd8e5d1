package com.galmetra.youtu.widget;

import android.view.View;

/**
 * Each selection through a click fires exactly one of these two callbacks, and only when a
 * listener is set.
 */
public interface OnTabCheckedChangeListener {
	/**
	 * Callback when tab changed.
	 * 
	 * @param view
	 *            The new tab view.
	 */
	void onTabChanged(View view);

	/**
	 * Callback when touch current tab.
	 * 
	 * @param view
	 *            The new tab view.
	 */
	void onTabReselected(View view);
}
