/*
 * Turns the codes posted by the registration screen's callbacks and countdown task into UI work on
 * the handler's thread. Code 0 is the register reply; on success it saves the phone and chains
 * into loginWithDevice with the chosen password. Code 3 is that login's reply and stores the user
 * record, session and push state before opening the tab screen. Code 4 starts the 60-second resend
 * countdown, ticked by codes 1 and 2. Code -1 reports network errors and code 5 fills the
 * verification field.
 */
package com.galmetra.youtu.ui.login;

import android.app.Activity;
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
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Define the handler
 *
 */
class RegisterHandler extends Handler {

	/**
	 * The registration screen. This class reads and writes its fields (phone, password,
	 * progressDialog, countdownMillis, query) directly, sharing them with the callbacks and the
	 * countdown task.
	 */
	final RegisterActivity activity;
	
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Get the register data.
			String regidterStr = msg.obj.toString();
			
			Logger.log(activity.tag, "regidterStr:" + regidterStr);
			
			try {
				JSONObject jsonObject = new JSONObject(regidterStr);
				ApiResponse userResponse = new ApiResponse(jsonObject);
				
				// On success the dialog stays open with a new message, because the login started
				// next reuses it and case 3 dismisses it.
				if(userResponse.getCode() == 1) {
					
					// The phone stored under username here is replaced by the server's login name
					// if the follow-up login succeeds.
					AppUtility.showToastMessage(activity.context, 
							activity.getString(R.string.register_success));
					
					// Save the phone.
					SettingsManager.getInstance().putString(activity.context, 
							"username", activity.phone);
					
					activity.progressDialog.setMessage(activity.getString(R.string.user_is_loading));
					
					// To login the system.
					activity.loginWithDevice(activity.phone, 
							activity.password);
				} else {
					// Register failture.
					activity.progressDialog.dismiss();
					AppUtility.showToastMessage(activity.context, 
							userResponse.getMessage());
				}
			} catch(JSONException e) {
				// A body that is not JSON closes the dialog without a message.
				activity.progressDialog.dismiss();
				e.printStackTrace();
			}
			break;
		case 1:
			// Update the countdown.
			activity.countdownMillis = activity.countdownMillis-1000;

			// Each tick subtracts 1000 before drawing, so a 60000 start shows 59 first and 0 last.
			// The run after that sees 0 and sends code 2.
			int time = (int) activity.countdownMillis / 1000;
			
			activity.query.id(R.id.get_verification).text(String.valueOf(time)
					+activity.getString(R.string.sec_reacquire));
			
			break;
		case 2:
			// Countdown finished.
			activity.query.id(R.id.get_verification)
				.text(R.string.reacquire);
			
			break;
		case -1:
			
			// The null and isShowing checks let this error path run whether or not a dialog exists
			// or is visible.
			if(null != activity.progressDialog 
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			
			AppUtility.showNetworkError(activity.context, 
					msg.obj.toString());
			break;
		case 3:
			// Closed before parsing, so every outcome of the login reply, including bad JSON,
			// leaves the dialog hidden.
			activity.progressDialog.dismiss();
			
			String signStr = msg.obj.toString();

			AppConfig.log("signStr received");

			try {
				JSONObject jsonObject = new JSONObject(signStr);
				ApiResponse response = new ApiResponse(jsonObject);

				// Success needs code 1 plus a non-empty data string holding the user record. JSON
				// errors in the body or in that record are caught below and shown as the user-data
				// failure toast.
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
						// Mirrors into the in-memory session the org id, user id and token just
						// written to settings.
						userSession.setUserType(userInfo.getOrgId());
						userSession.setUserId(userInfo.getUserId());
						userSession.setToken(userInfo.getAccessToken());

						// Turn on the GeTui push.
						PushManager.getInstance().turnOnPush(activity.context);
						
						// Start the GoodTuTabActivity.
						Intent intent = new Intent(activity.context, GoodTuTabActivity.class);
						activity.startActivity(intent);
						
						// RESULT_OK reports to the screen that started registration that it ended
						// in a login.
						activity.setResult(Activity.RESULT_OK);
						activity.finish();

					} else {
						// Save userInfo failure.
						
						AppUtility.showToastMessage(activity.context, 
								activity.getString(R.string.require_user_data_failture));
					}

				} else {
					AppUtility.showToastMessage(activity.context,
							response.getMessage());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtility.showToastMessage(activity.context, 
						activity.getString(R.string.require_user_data_failture));
			}
			
			break;
		case 4:
			// Get the verification data.
			String getVerificationStrs = msg.obj.toString();
			
			AppConfig.log("getVerificationStrs:" + getVerificationStrs);

			try {
				JSONObject jsonObject = new JSONObject(getVerificationStrs);
				ApiResponse response = new ApiResponse(jsonObject);

				if (response.getCode() == 1) {
					// Send verification success.
					activity.countdownMillis = 60000;
					// The countdown is posted at once, so its first tick is immediate. canSend
					// turns false on that first run, not before.
					activity.handler.post(activity.countdownRunnable);

					AppUtility.showToastMessage(activity.context,
							activity.getString(R.string.send_verification_success));
					
				} else {
					AppUtility.showToastMessage(activity.context,
							response.getMessage());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Here a parse failure is shown through the network error display, with the
				// exception text.
				AppUtility.showNetworkError(activity.context, e.toString());
			}
			break;
		case 5:
			String code = msg.obj.toString();
			
			Logger.log("smsCode:", "received");
			
			// Puts the received code into the verification field, then falls through to the empty
			// default.
			activity.verificationEdit.setText(code);		
			
		default:
			break;
		}
	}

}
