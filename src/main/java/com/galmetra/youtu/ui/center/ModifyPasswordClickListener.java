/*
 * Opens the password change screen: each click starts ModifyPasswordActivity through the center
 * activity with an explicit Intent from its context.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

class ModifyPasswordClickListener implements View.OnClickListener {

	final CenterActivity activity;

	ModifyPasswordClickListener(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent localIntent = new Intent(this.activity.context,
				ModifyPasswordActivity.class);
		this.activity.startActivity(localIntent);
	}
}
