/*
 * Closes the password reset screen when the back control is tapped, by finishing the owning
 * ForgetPasswordActivity.
 */
package com.galmetra.youtu.ui.login;

import android.view.View;

/**
 * Define the listener for the back.
 *
 */
class ForgetPasswordBackClickListener implements View.OnClickListener {
	
	final ForgetPasswordActivity activity;
	
	ForgetPasswordBackClickListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
