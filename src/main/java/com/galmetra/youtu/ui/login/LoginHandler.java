/*
 * Handles the login screen's replies on the handler's thread. LoginResultCallback posts code 0
 * with the response body or -1 with an error message. On a successful reply the handler stores the
 * user's details and settings, fills the shared UserSession, enables push, opens the tab screen
 * and finishes the login screen.
 */
package com.galmetra.youtu.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.galmetra.youtu.R;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.UserInfo;
import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Define the handler.
 *
 */
class LoginHandler extends Handler {

	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Dismissed before parsing, so the dialog closes on every outcome of this branch.
			activity.progressDialog.dismiss();
			
			String signStr = msg.obj.toString();

			AppConfig.log("signStr received");

			try {
				JSONObject jsonObject = new JSONObject(signStr);
				ApiResponse response = new ApiResponse(jsonObject);

				// Success needs code 1 plus a non-empty data string holding the user record. A
				// JSON error in the body or in that record is caught below and shown as the
				// user-data failure toast.
				if (response.getCode() == 1) {
					
					// Save the result.
					if (AppUtility.isValidString(response.getData())) {
						UserInfo userInfo = new UserInfo(
								new JSONObject(response.getData()));

						// Save the user info.
						// Save is login.
						SettingsManager.getInstance().putBoolean(activity.context, 
								"is_login", true);
						
						// Save user id.
						SettingsManager.getInstance().putString(activity.context, 
								"user_id", userInfo.getUserId());
						
						// Save username.
						SettingsManager.getInstance().putString(activity.context, 
								"username", userInfo.getLoginName());
						
						// Save user organization id.
						SettingsManager.getInstance().putInt(activity.context, 
								"user_type", userInfo.getOrgId());
						
						// Save not disturb status.
						SettingsManager.getInstance().putInt(activity.context, 
								"is_not_disturb", userInfo.getIsNotDisturb());
						
						// Save push status.
						SettingsManager.getInstance().putInt(activity.context, 
								"is_push", userInfo.getIsPush());
						
						// Save remind status.
						SettingsManager.getInstance().putInt(activity.context, 
								"is_remind", userInfo.getIsRemind());
						
						// Save not disturb time.
						SettingsManager.getInstance().putString(activity.context, 
								"not_disturb", userInfo.getNotDisturb());
						
						// Save remind time.
						SettingsManager.getInstance().putInt(activity.context, 
								"remind_Time", userInfo.getRemindTime());
						// Save push region name.
						SettingsManager.getInstance().putString(activity.context, 
								"push_region_name", userInfo.getRegionName());
						SettingsManager.getInstance().putInt(activity.context, 
								"user_type", userInfo.getOrgId());
						// Save the access token.
						SettingsManager.getInstance().putString(activity.context, 
								"accessToken", userInfo.getAccessToken());
						
						// Save in the user session.
						UserSession userSession = UserSession.getInstance();
						// Mirrors into the in-memory session the org id, user id and access token
						// already written to settings.
						userSession.setUserType(userInfo.getOrgId());
						userSession.setUserId(userInfo.getUserId());
						userSession.setToken(userInfo.getAccessToken());

						// Turn on the GeTui push.
						PushManager.getInstance().turnOnPush(activity.context);
						
						// Start the GoodTuTabActivity.
						Intent intent = new Intent(activity.context, GoodTuTabActivity.class);
						activity.startActivity(intent);
						
						// Unlike the reset and register flows, no result code is set before
						// finishing.
						activity.finish();

					} else {
						// Save userInfo failure.
						
						AppUtility.showToastMessage(activity.context, 
								activity.getString(R.string.require_user_data_failture));
					}

				} else {
					// Any code other than 1 shows the server's own message and leaves the user on
					// the login screen.
					AppUtility.showToastMessage(activity.context,
							response.getMessage());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtility.showToastMessage(activity.context, 
						activity.getString(R.string.require_user_data_failture));
			}
			
			break;
		case -1:
			// Here the dialog is dismissed without a null or showing check, so it must exist
			// whenever an error arrives.
			activity.progressDialog.dismiss();
			
			AppUtility.showNetworkError(activity.context, 
					msg.obj.toString());
			break;
		default:
			break;
		}
	}

}
