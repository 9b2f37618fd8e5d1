/*
 * Cancel button of a center dialog: it only writes a debug log line under the activity's tag and
 * takes no other action.
 */
package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;

import com.galmetra.youtu.util.Logger;

class CenterCancelListener implements DialogInterface.OnClickListener {

	final CenterActivity activity;

	CenterCancelListener(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.debug(this.activity.logTag, "cancel");
	}
}
