/*
 * Runs the once-per-second countdown that blocks re-sending a verification code on the reset
 * screen. While countdownMillis is above zero, each run sends message 1, reposts itself after 1000
 * ms and keeps canSend false. Once it reaches zero, it sets canSend true and sends message 2.
 */
package com.galmetra.youtu.ui.login;

import android.os.Message;

/**
 * Define the task for the countdown.
 *
 */
class ForgetPasswordCountdownTask implements Runnable {

	final ForgetPasswordActivity activity;
	
	ForgetPasswordCountdownTask(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.countdownMillis > 0) {
			Message message = new Message();
			message.what = 1;

			activity.handler.sendMessage(message);
			// Reposting activity.countdownRunnable keeps the loop going. The decrement happens in
			// the handler's message 1 branch, not here.
			activity.handler.postDelayed(activity.countdownRunnable, 1000);
			
			activity.canSend = false;
			
		} else {
			// Can send the verification.
			activity.canSend = true;
			
			Message message = new Message();
			message.what = 2;

			activity.handler.sendMessage(message);
		}
	}

}
