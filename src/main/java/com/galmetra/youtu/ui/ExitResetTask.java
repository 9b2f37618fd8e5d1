/*
 * Timer task that re-arms GoodTuTabActivity's exit prompt, so a later back press warns again
 * instead of exiting.
 */
package com.galmetra.youtu.ui;

import java.util.TimerTask;

import com.galmetra.youtu.util.Logger;

final class ExitResetTask extends TimerTask {
	final GoodTuTabActivity activity;
	
	ExitResetTask(GoodTuTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitArmed = true;
		Logger.info(activity.tag, "task");
	}
}
