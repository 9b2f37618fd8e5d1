package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

/**
 * Deletes the quote of the rent order and bus captured when the dialog was built.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final BusQuotedActivity activity;
	private final Integer rentOrderId;
	private final String busId;

	ConfirmDialogListener(BusQuotedActivity activity, Integer rentOrderId, String busId) {
		this.activity = activity;
		this.rentOrderId = rentOrderId;
		this.busId = busId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The delete is sent before the dialog is dismissed.
		activity.deleteQuote(rentOrderId, busId);
		dialog.dismiss();
	}

}
