/*
 * Handles the pay confirmation dialog's cancel button. It takes the same arguments as
 * ConfirmPayClickListener but only closes the dialog.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

/**
 * Only closes the pay dialog; the selection is kept.
 */
class CancelPayClickListener implements DialogInterface.OnClickListener {
	final ChooseBusActivity activity;
	private final String ids;
	private final Double price;

	CancelPayClickListener(ChooseBusActivity activity, String ids, Double price) {
		this.activity = activity;
		this.ids = ids;
		this.price = price;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
