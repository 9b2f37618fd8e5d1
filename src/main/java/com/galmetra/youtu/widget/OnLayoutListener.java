package com.galmetra.youtu.widget;

/**
 * Called each time a SwipeLayout has been laid out, so its owner can put it into the state it
 * should show.
 */
public interface OnLayoutListener {
	/**
	 * Runs after the surface offset has been put back, so the listener sees the row where it is.
	 */
	void onLayout(SwipeLayout swipeLayout);
}
