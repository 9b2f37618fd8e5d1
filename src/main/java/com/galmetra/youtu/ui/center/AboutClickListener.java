/*
 * Opens the about screen: a click builds an explicit Intent from the center activity's context and
 * starts AboutActivity through that activity.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {

	final CenterActivity activity;

	AboutClickListener(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent localIntent = new Intent(this.activity.context,
				AboutActivity.class);
		this.activity.startActivity(localIntent);
	}
}
