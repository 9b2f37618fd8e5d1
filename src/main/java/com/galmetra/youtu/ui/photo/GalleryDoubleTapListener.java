/*
 * Toggles a gallery image between its fitted size and its natural size on each double tap. It
 * writes the new matrix through the activity's shared matrix fields, and single taps are only
 * logged.
 */
package com.galmetra.youtu.ui.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galmetra.youtu.util.Logger;

class GalleryDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	final GalleryActivity activity;

	GalleryDoubleTapListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Logger.debug(GalleryActivity.TAG, "onDoubleTap");
		// The atNaturalSize flag picks the branch, and each branch flips it.
		if (activity.atNaturalSize) {
			activity.fitImageToScreen();
			activity.atNaturalSize = false;
		} else {
			// Centres the unscaled bitmap. For example, a screen 1080 wide and a bitmap 1600 wide
			// give dx = -260, so the overflow is split evenly on both sides.
			float dx = (activity.screenWidth - activity.bitmapWidth) / 2.0F;
			float dy = (activity.screenHeight - activity.bitmapHeight) / 2.0F;
			activity.setMatrixValues(1.0F, dx, dy);
			activity.imageMatrix.setValues(activity.newMatrixValues);
			activity.photoView.setImageMatrix(activity.imageMatrix);
			activity.canPan = true;
			activity.atNaturalSize = true;
		}

		// Returning false leaves the double tap unconsumed.
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Logger.debug(GalleryActivity.TAG, "onSingleTapConfirmed");
		return false;
	}

}
