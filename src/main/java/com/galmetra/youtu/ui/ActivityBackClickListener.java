/*
 * Click handler that finishes the BaseActivity it was built with, whichever view was clicked.
 */
package com.galmetra.youtu.ui;

import android.view.View;

final class ActivityBackClickListener implements View.OnClickListener {
	final BaseActivity activity;
	
	ActivityBackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
