package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.ui.photo.ShowImagesActivity;

/**
 * Opens the image viewer on the tapped picture. Gallery positions repeat the images, so the
 * modulo gives the image index. setupGallery later puts the gallery's own listener in its place.
 */
class AdGalleryItemClickListener implements AdapterView.OnItemClickListener {
	final CarBasicInfoFragment fragment;

	AdGalleryItemClickListener(CarBasicInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An empty image list would make the modulo divide by zero, so the tap then does nothing.
		if (fragment.imageUrls.length > 0) {
			Intent intent = new Intent(fragment.hostActivity, ShowImagesActivity.class);
			intent.putExtra("pics", fragment.imageUrls);
			// With 3 images, position 7 opens index 1.
			intent.putExtra("index", position % fragment.imageUrls.length);
			fragment.startActivity(intent);
		}
	}
}
