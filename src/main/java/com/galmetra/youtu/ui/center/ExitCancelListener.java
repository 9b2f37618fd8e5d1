package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;

import com.galmetra.youtu.util.Logger;

/**
 * Cancel only logs through the outer listener's activity; nothing else changes.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

	final ExitClickListener parent;

	ExitCancelListener(ExitClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int paramInt) {
		Logger.debug(this.parent.activity.logTag, "cancel");
	}
}
