/*
 * Writes the new state into notDisturbEnabled before submitSwitchState, so the handler can store
 * it on success or flip it back on failure.
 */
package com.galmetra.youtu.ui.center;

import com.galmetra.youtu.widget.OnSwitchChangedListener;

/**
 * Records the quiet-time switch as 1 or 0 and sends it.
 */
class NotDisturbSettingSwitchListener implements OnSwitchChangedListener {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingSwitchListener(NotDisturbSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(boolean checked) {
		activity.notDisturbEnabled = checked ? 1 : 0;
		activity.submitSwitchState();
	}
}
