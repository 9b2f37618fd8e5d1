/*
 * Closes BusQuotedActivity on click without setting a result.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

class QuotedCloseClickListener implements View.OnClickListener {
	final BusQuotedActivity activity;

	QuotedCloseClickListener(BusQuotedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
