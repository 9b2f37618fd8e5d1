package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

/**
 * Commits the quote with the id and remark captured when the dialog was built.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final BusQuotedActivity activity;
	private final Integer quoteId;
	private final String remark;

	ConfirmDialogListener(BusQuotedActivity activity, Integer quoteId, String remark) {
		this.activity = activity;
		this.quoteId = quoteId;
		this.remark = remark;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The delete is sent before the dialog is dismissed.
		activity.deleteQuote(quoteId, remark);
		dialog.dismiss();
	}

}
