/*
 * Clears the stored crash log once the server has accepted it, so the next service start does not
 * send it again; on failure the log stays stored for a later retry.
 */
package com.galmetra.youtu.server.service;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;

class CrashReportCallback implements ResultCallback {
	final YtService service;

	CrashReportCallback(YtService service) {
		this.service = service;
	}

	@Override
	public void onError(ApiException error) {
		error.printStackTrace();
	}

	@Override
	public void onSuccess(String result) {
		Logger.log("YtService", "send success!!");
		SettingsManager setting = SettingsManager.getInstance();
		setting.putString(service.context,
				"last_uncaught_exception", "");
	}
}
