/*
 * Handles center screen results on the handler's thread: what 1 logs the user out and returns to
 * login, what 0 processes an update check response, and what -1 closes the loading dialog and
 * reports a network error. The update result fills the activity's updateMessage, updateUrl and
 * hasUpdate fields, which the version check and download listeners later read.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.ui.login.LoginActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CenterMessageHandler extends Handler {

	final CenterActivity activity;

	CenterMessageHandler(CenterActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint({ "NewApi" })
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if ((this.activity.loadingDialog != null)
					&& (this.activity.loadingDialog.isShowing()))
				this.activity.loadingDialog.dismiss();
			AppUtility.logout(this.activity.context);
			Intent localIntent = new Intent(this.activity, LoginActivity.class);
			// Login starts with FLAG_ACTIVITY_NEW_TASK and this activity then finishes, so the
			// center screen is left behind after logout.
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(localIntent);
			this.activity.finish();
			return;
		case 0:
			String result = msg.obj.toString();
			Logger.debug(this.activity.logTag, "checkForUpdatesStr:" + result);
			try {
				ApiResponse localApiResponse = new ApiResponse(new JSONObject(
						result));
				String data = localApiResponse.getData();
				// Only code 1 with usable data counts as success; anything else falls through to
				// handleError with the server message.
				if ((localApiResponse.getCode() == 1)
						&& (AppUtility.isValidString(data))) {
					JSONObject localJSONObject = new JSONObject(data);
					String versionName = localJSONObject.optString("versionName");
					String versionCode = localJSONObject.optString("versionCode");
					this.activity.updateMessage = localJSONObject
							.optString("updateContent");
					this.activity.updateUrl = localJSONObject
							.optString("path");
					// The local version string has the form "<code>+<name>"
					String appVersion = AppUtility
							.getAppVersion(this.activity.context);
					// For a version string such as 12+1.3.0 this yields name 1.3.0 and code 12;
					// only the code is compared with the server's.
					String localVersionName = appVersion.substring(appVersion.indexOf("+") + 1,
							appVersion.length());
					String localVersionCode = appVersion.substring(0, appVersion.indexOf("+"));
					Logger.debug(this.activity.logTag,
							"LocateVersionName:" + localVersionName + "  " + localVersionCode);
					Logger.debug(this.activity.logTag, "versionName:"
							+ versionName + "  " + versionCode);
					Logger.debug(this.activity.logTag, "downLoadUrl:"
							+ this.activity.updateUrl);
					// Any difference in code, higher or lower, counts as an update.
					if (!localVersionCode.equals(versionCode)) {
						// isManualCheck is set by a manual check: show the dialog now; otherwise
						// just remember that an update exists.
						if (this.activity.isManualCheck)
							this.activity
									.showUpdateDialog(this.activity.updateUrl);
						else
							this.activity.hasUpdate = true;
						this.activity.query.id(R.id.tv_new_flag)
								.visible();
						// Breaking here skips the handleError call below, which runs only for a
						// failed response.
						break;
					}
					if (this.activity.isManualCheck)
						AppUtility.showToastMessage(this.activity.context, this.activity.getString(R.string.latest_version));
					break;
				}
				AppUtility.handleError(this.activity.context, localApiResponse.getMessage());
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
			break;
		case -1:
			if ((this.activity.loadingDialog != null)
					&& (this.activity.loadingDialog.isShowing()))
				this.activity.loadingDialog.dismiss();
			AppUtility.showNetworkError(this.activity.context, msg.obj.toString());
			break;
		}
	}
}
