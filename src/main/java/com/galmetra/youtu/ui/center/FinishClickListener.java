/*
 * Click handler that closes the driver car-detail activity it was built with.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CarDetailForDriverActivity activity;

	FinishClickListener(CarDetailForDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
