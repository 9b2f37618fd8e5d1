package com.galmetra.youtu.ui.login;

import android.view.View;

/**
 * Define the listener for the back.
 *
 */
class BackClickListener implements View.OnClickListener {
	
	final ForgetPasswordActivity activity;
	
	BackClickListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Finishes without setting a result, so a caller sees RESULT_CANCELED.
		activity.finish();
	}

}
