/*
 * Submit tap for BusToQuoteActivity: it logs the label, then calls confirmModify only when
 * collectChanges returns true; otherwise the tap does nothing more.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

class SubmitClickListener implements View.OnClickListener {
	final BusToQuoteActivity activity;

	SubmitClickListener(BusToQuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppConfig.log(activity.getString(R.string.submit_quote));
		if (activity.collectChanges()) {
			activity.confirmModify();
		}
	}

}
