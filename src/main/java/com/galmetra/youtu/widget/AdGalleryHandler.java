/*
 * Handler that moves its gallery one item right, as a right-arrow key would, on every message it
 * gets, whatever the message code.
 */
package com.galmetra.youtu.widget;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class AdGalleryHandler extends Handler {
	final MyAdGallery gallery;

	AdGalleryHandler(MyAdGallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		gallery.onScroll(null, null, 1, 0);
		gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}
}
