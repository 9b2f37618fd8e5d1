/*
 * Opens the image viewer with every picture name of the driver car-detail activity, starting at
 * the index held in the clicked view's tag.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.ui.photo.ShowImagesActivity;
import com.galmetra.youtu.util.DateUtils;

class ShowImagesClickListener implements View.OnClickListener {
	final CarDetailForDriverActivity activity;

	ShowImagesClickListener(CarDetailForDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShowImagesActivity.class);
        intent.putExtra("pics", activity.pictureNames.toArray(new String[0]));
		// The clicked view must carry a tag, since its toString is parsed into the start index.
		intent.putExtra("index", DateUtils.parseIntSafe(v.getTag().toString()));
		activity.startActivity(intent);
	}
}
