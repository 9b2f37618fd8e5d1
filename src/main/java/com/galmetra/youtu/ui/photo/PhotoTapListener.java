/*
 * Tapping a photo posts message 2 to the adapter's handler. With the viewer's ShowImagesHandler,
 * that closes the viewer with its exit animation.
 */
package com.galmetra.youtu.ui.photo;

import android.os.Message;
import android.view.View;

import com.galmetra.youtu.util.Logger;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	final ImagePagerAdapter adapter;

	PhotoTapListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		Logger.log(ShowImagesActivity.TAG, "zoomImageView  ----  OnPhotoTapListener");

		Message msg = new Message();
		msg.what = 2;
		adapter.handler.sendMessage(msg);
	}

}
