/*
 * Finishes the registration screen when the back control is tapped, without setting a result.
 */
package com.galmetra.youtu.ui.login;

import android.view.View;

/**
 * Define the listener for the back.
 *
 */
class RegisterBackClickListener implements View.OnClickListener {

	final RegisterActivity activity;
	
	RegisterBackClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
