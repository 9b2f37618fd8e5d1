/*
 * Starts a verification-code request from the reset screen after checking the typed phone number.
 * Taps do nothing while canSend is false, which the countdown task holds until its 60 seconds run
 * out.
 */
package com.galmetra.youtu.ui.login;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

/**
 * Set the verification click event.
 *
 */
class ForgetPasswordVerificationClickListener implements View.OnClickListener {

	final ForgetPasswordActivity activity;
	
	ForgetPasswordVerificationClickListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.canSend) {
			Logger.log(activity.tag, "get verification");

			// The trimmed number is kept on the activity, because the post-reset login reads
			// activity.phone.
			activity.phone = activity.phoneEdit.getText().toString().trim();

			if (AppUtility.isValidString(activity.phone)) {
				// Only length is checked: exactly 11 characters passes, and any other length, such
				// as 10, gets the wrong-number toast.
				if(activity.phone.length() == 11) {
					// Request the verification code.
					activity.requestVerificationCode(activity.phone);
				} else {
					AppUtility.showToastMessage(activity.context,
							activity.getString(R.string.input_rignt_phone_numbers));
				}
			} else {
				AppUtility.showToastMessage(activity.context,
						 activity.getString(R.string.input_phone_number));
			}
		}
	}

}
