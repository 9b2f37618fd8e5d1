/*
 * Click handler that only logs "right" through AppConfig and changes nothing on the activity.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.util.log.AppConfig;

class RightTapListener implements View.OnClickListener {
	final AddOrUpdateCarActivity activity;

	RightTapListener(AddOrUpdateCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        AppConfig.log("right");
	}
}
