/*
 * Finishes ChooseBusActivity on tap, with no result set here.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

/**
 * Closes ChooseBusActivity.
 */
class ChooseBackClickListener implements View.OnClickListener {
	final ChooseBusActivity activity;

	ChooseBackClickListener(ChooseBusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
