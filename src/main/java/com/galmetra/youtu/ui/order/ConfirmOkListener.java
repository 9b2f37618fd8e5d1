/*
 * Confirmation button handler that logs the ok label, calls submitQuote on BusToQuoteActivity and
 * then dismisses the dialog.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

class ConfirmOkListener implements DialogInterface.OnClickListener {
	final BusToQuoteActivity activity;

	ConfirmOkListener(BusToQuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.log(activity.getString(R.string.ok));
		activity.submitQuote();
		dialog.dismiss();
	}

}
