/*
 * Timer task that passes each tick from the Timer's background thread to the gallery's
 * scrollHandler as a message.
 */
package com.galmetra.youtu.widget;

import java.util.TimerTask;

class AdGalleryTimerTask extends TimerTask {
	final MyAdGallery gallery;

	AdGalleryTimerTask(MyAdGallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.scrollHandler.sendMessage(gallery.scrollHandler
				.obtainMessage(1));
	}
}
