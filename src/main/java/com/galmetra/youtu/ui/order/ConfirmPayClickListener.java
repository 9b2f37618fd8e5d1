/*
 * Handles the pay dialog's confirm button by submitting the rent order with the bus ids and price
 * fixed at construction, then closing the dialog.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

/**
 * Submits the ids and total captured when the dialog was built.
 */
class ConfirmPayClickListener implements DialogInterface.OnClickListener {
	final ChooseBusActivity activity;
	private final String ids;
	private final Double price;

	ConfirmPayClickListener(ChooseBusActivity activity, String ids, Double price) {
		this.activity = activity;
		this.ids = ids;
		this.price = price;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// rentOrderId is read from the activity at click time rather than captured with ids and
		// price.
		activity.commitOrder(activity.rentOrderId, ids, price);
		dialog.dismiss();
	}
}
