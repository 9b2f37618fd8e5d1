package com.galmetra.youtu.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Repeats the gallery's images many times over, so the gallery seems endless in both directions.
 * A position maps to image (position % image count).
 */
class GalleryAdapter extends BaseAdapter {
	final MyAdGallery gallery;

	GalleryAdapter(MyAdGallery gallery) {
		super();
		this.gallery = gallery;
	}

	/**
	 * A single image is not repeated: the gallery would have to show the same ImageView twice
	 * while it is dragged.
	 */
	@Override
	public int getCount() {
		// With no images the count is 0 and the gallery stays empty.
		if (gallery.images.size() < 2) {
			return gallery.images.size();
		}
		// For example, with 3 images, position 7 shows image 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return gallery.images.get(position % gallery.images.size());
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not image indexes, so the repeats of an image have different ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The same ImageView serves every position of its image.
		return (View) gallery.images.get(position % gallery.images.size());
	}
}
