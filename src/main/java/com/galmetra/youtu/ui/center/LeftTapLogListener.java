/*
 * Click handler that only logs "left" under the driver car-detail activity's log tag, with no
 * other effect.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.util.Logger;

class LeftTapLogListener implements View.OnClickListener {
	final CarDetailForDriverActivity activity;

	LeftTapLogListener(CarDetailForDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.log(activity.logTag, "left");
	}
}
