/*
 * Opens the feedback screen by starting FeedbackActivity with an explicit Intent built from the
 * center activity's context on each click.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

	final CenterActivity activity;

	FeedbackClickListener(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent localIntent = new Intent(this.activity.context,
				FeedbackActivity.class);
		this.activity.startActivity(localIntent);
	}
}
