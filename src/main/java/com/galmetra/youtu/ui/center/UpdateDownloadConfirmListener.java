/*
 * Confirms an app update download: it hides the new-version flag on the center screen and starts
 * the download service with the URL captured when the dialog was built.
 */
package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.server.service.DownloadServices;
import com.galmetra.youtu.util.Logger;

class UpdateDownloadConfirmListener implements DialogInterface.OnClickListener {

	final CenterActivity activity;
	private final String downloadUrl;

	UpdateDownloadConfirmListener(CenterActivity activity,
			String downloadUrl) {
		this.activity = activity;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Hiding the flag here means the marker set by the update check disappears once the user
		// accepts the download.
		this.activity.query.id(R.id.tv_new_flag).visibility(View.GONE);
		Logger.debug(this.activity.logTag, "ok");
		Intent localIntent = new Intent(this.activity.context,
				DownloadServices.class);
		localIntent.putExtra("downLoadUrl", this.downloadUrl);
		this.activity.startService(localIntent);
	}
}
