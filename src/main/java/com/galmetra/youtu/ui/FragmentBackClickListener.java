/*
 * Click handler that finishes the BaseFragmentActivity it was built with, whichever view was
 * clicked.
 */
package com.galmetra.youtu.ui;

import android.view.View;

final class FragmentBackClickListener implements View.OnClickListener {
	final BaseFragmentActivity activity;
	
	FragmentBackClickListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
