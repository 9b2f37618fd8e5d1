/*
 * Dialog button handler that logs the cancel label and dismisses the dialog without calling
 * anything on the activity.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final BusToQuoteActivity activity;

	CancelDialogListener(BusToQuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.log(activity.getString(R.string.cancel));
		dialog.dismiss();
	}

}
