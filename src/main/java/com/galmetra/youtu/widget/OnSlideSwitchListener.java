/*
 * Called by SlideSwitchButton with itself and its new state after a user toggles it.
 */
package com.galmetra.youtu.widget;

public interface OnSlideSwitchListener {
	void onSwitchChanged(SlideSwitchButton button, boolean isChecked);
}
