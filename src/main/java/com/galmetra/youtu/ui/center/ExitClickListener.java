/*
 * Asks the user to confirm exit: the dialog's negative button only logs, while the neutral OK
 * button is handled by LogoutConfirmListener built from this listener.
 */
package com.galmetra.youtu.ui.center;

import android.app.AlertDialog;
import android.view.View;

import com.galmetra.youtu.R;

class ExitClickListener implements View.OnClickListener {

	final CenterActivity activity;

	ExitClickListener(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(this.activity.context)
				.setTitle(this.activity.getString(R.string.exit_ok))
				.setNegativeButton(R.string.cancel, new ExitCancelListener(this))
				.setNeutralButton(R.string.ok, new LogoutConfirmListener(this))
				.create().show();
	}
}
