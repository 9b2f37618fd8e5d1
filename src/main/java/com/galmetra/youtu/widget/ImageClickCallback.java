package com.galmetra.youtu.widget;

/**
 * CallBack for image click.
 * 
 */
public interface ImageClickCallback {
	/**
	 * position is the image index after the modulo, not the adapter position.
	 */
	public void onPositionClick(int position);
}
