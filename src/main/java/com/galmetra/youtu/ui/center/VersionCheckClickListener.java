/*
 * Handles the check-version tap: rapid repeat taps only get a toast; if an update is already known
 * the dialog opens at once, otherwise a manual check starts.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

class VersionCheckClickListener implements View.OnClickListener {

	final CenterActivity activity;

	VersionCheckClickListener(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!AppUtility.isFastClick()) {
			if (this.activity.hasUpdate)
				this.activity.showUpdateDialog(this.activity.updateUrl);
			else {
				// Setting isManualCheck makes the result handler show the dialog or a
				// latest-version toast instead of only flagging the update.
				this.activity.isManualCheck = true;
				AppUtility.showToastMessage(this.activity.context, this.activity.getString(R.string.version_info_is_checking));
				this.activity.checkUpdate();
			}
		} else {
			AppUtility.showToastMessage(this.activity.context, this.activity
					.getString(R.string.click_less));
		}
	}
}
