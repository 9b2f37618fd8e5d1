package com.galmetra.youtu.widget;

/**
 * Open and close events of a SwipeLayout.
 */
public interface SwipeStateCallback {

	/**
	 * The surface starts to move away from the bottom view.
	 */
	void onStartOpen(SwipeLayout layout);

	/**
	 * The bottom view is fully shown.
	 */
	void onOpen(SwipeLayout layout);

	/**
	 * The surface starts to move back over the bottom view.
	 */
	void onStartClose(SwipeLayout layout);

	/**
	 * The bottom view is fully covered.
	 */
	void onClose(SwipeLayout layout);

	/**
	 * The surface moved by a drag.
	 * 
	 * @param leftOffset the surface's offset from its closed place, negative to the left.
	 * @param topOffset the vertical offset, always 0 for a horizontal swipe.
	 */
	void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

	/**
	 * The finger left the surface after a drag, with the speed it had in pixels per second.
	 */
	void onRelease(SwipeLayout layout, float xvel, float yvel);
}
