/*
 * Cancel button of the exit dialog; it reaches the center activity through the exit click listener
 * only to log under its tag.
 */
package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;

import com.galmetra.youtu.util.Logger;

class ExitCancelListener implements DialogInterface.OnClickListener {

	final ExitClickListener parent;

	ExitCancelListener(ExitClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.debug(this.parent.activity.logTag, "cancel");
	}
}
