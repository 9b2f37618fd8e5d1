/*
 * Called by SlipButton with its new state when a release flips it.
 */
package com.galmetra.youtu.widget;

public interface OnSwitchChangedListener {
	void onChanged(boolean checked);
}
