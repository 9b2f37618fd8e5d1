/*
 * Click handler that writes "finish" under the management activity's log tag and then closes that
 * activity.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.util.Logger;

class FinishLogClickListener implements View.OnClickListener {
	final CarManagementActivity activity;

	FinishLogClickListener(CarManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.log(activity.logTag, "finish");
		activity.finish();
	}
}
