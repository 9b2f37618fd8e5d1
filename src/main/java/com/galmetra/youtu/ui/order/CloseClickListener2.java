package com.galmetra.youtu.ui.order;

import android.view.View;

/**
 * Closes BusQuotedActivity.
 */
class CloseClickListener2 implements View.OnClickListener {
	final BusQuotedActivity activity;

	CloseClickListener2(BusQuotedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
