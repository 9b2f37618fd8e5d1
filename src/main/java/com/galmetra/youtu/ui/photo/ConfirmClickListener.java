/*
 * Handles the viewer's back button by handing the shared path list back to the caller as an OK
 * result, then closing the viewer with its exit animation.
 */
package com.galmetra.youtu.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.R;

class ConfirmClickListener implements View.OnClickListener {

	final ShowImagesActivity activity;

	ConfirmClickListener(ShowImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reuses the launching intent, so its original extras go back with the result as well.
		Intent data = activity.getIntent();
		data.putStringArrayListExtra("dataList", ShowImagesActivity.imagePaths);

		activity.setResult(Activity.RESULT_OK, data);

		activity.finish();
		activity.overridePendingTransition(0, R.anim.image_show_exit);

	}


}
