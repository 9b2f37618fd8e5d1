/*
 * Dialog button handler that only closes the dialog it was clicked on; the stored activity is
 * never used.
 */
package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;

class DismissDialogListener
		implements DialogInterface.OnClickListener {
	final CarManagementActivity activity;

	DismissDialogListener(CarManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
