/*
 * Opens the image viewer with the fragment's whole image URL array and the tapped position as the
 * starting index.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;

import com.galmetra.youtu.ui.photo.ShowImagesActivity;
import com.galmetra.youtu.widget.ImageClickCallback;

/**
 * Opens the image viewer on the tapped car picture.
 */
class AdGalleryMyItemClickListener implements ImageClickCallback {
	final CarBasicInfoFragment fragment;

	AdGalleryMyItemClickListener(CarBasicInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositionClick(int position) {
		Intent intent = new Intent(fragment.hostActivity, ShowImagesActivity.class);
		intent.putExtra("pics", fragment.imageUrls);
		// The position is passed on as it is, with no wrapping, so the callback must report an
		// index within imageUrls.
		intent.putExtra("index", position);
		fragment.startActivity(intent);
	}
}
