/*
 * Gesture callbacks for the gallery activity that act on nothing: each one returns false or is
 * empty, and scrolling only writes a debug log.
 */
package com.galmetra.youtu.ui.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galmetra.youtu.util.Logger;

public class GalleryGestureListener implements GestureDetector.OnGestureListener {

	final GalleryActivity activity;

	public GalleryGestureListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false from onDown makes GestureDetector report the down event as unhandled, so
		// a view that relies on this result may not be sent the rest of the gesture.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Logger.debug(GalleryActivity.TAG, "onScroll");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
