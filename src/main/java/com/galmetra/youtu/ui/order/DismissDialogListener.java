/*
 * Dismisses the dialog on click; it keeps the BusQuotedActivity reference but never uses it.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final BusQuotedActivity activity;

	DismissDialogListener(BusQuotedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
