/*
 * Handles broadcasts from the push service and one app-internal action. For pushed payload
 * messages it checks that the target user matches the stored user_id. It then shows a
 * notification, saves new-order pushes for later display, and on one message type logs the user
 * out and opens the login dialog. For client-id messages it stores the id in a static field and
 * uploads it when a session token exists. The Context from onReceive is kept in a field so
 * uploadClientId can use it later.
 */
package com.galmetra.youtu.server;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.NotificationHelper;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.ui.login.RobLoginDialogActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PushReceiver extends BroadcastReceiver {
	
	private String TAG = PushReceiver.class.getName();

	/**
	 * Static, so the last received client id stays readable by other classes for the life of the
	 * process. It is "" until the push service delivers one.
	 */
	public static String clientId = "";
	private Context context;
	/**
	 * Falls back to user id "0" when none is stored. The response goes to a PushCallback, which
	 * discards it.
	 */
	private void uploadClientId(String clientId) {
		String userId = SettingsManager.getInstance().getString(context, "user_id", "0");
		ApiClient.updateClientId(userId, clientId, new PushCallback(this));
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Must be assigned before uploadClientId runs, because that method reads the field instead
		// of taking a parameter.
		this.context=context;
		// 报价成功后（QuoteHandler）删除保存的推送订单
		if("delete_pushed_order".equals(intent.getAction())){
			SettingsManager.getInstance().putString(context, "pushed_order", "");
			return;
		}
		Bundle bundle = intent.getExtras();
		Logger.d(TAG, "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// Decodes the bytes with the platform default charset, which is UTF-8 on Android.
				String data = new String(payload);
				Logger.d(TAG, "Got Payload:" + data);
				try {
					JSONObject json=new JSONObject(data);
					String userId=json.optString("userId");
					String messageTitle=json.optString("messageTitle");//消息内容
					String type=json.optString("type");
					// The fallback "-1" means that with no stored user, only a payload whose
					// userId is "-1" passes this check. Messages addressed to anyone else are
					// dropped silently.
					if(userId.equals(SettingsManager.getInstance().getString(context, "user_id","-1"))){
						JSONObject orderJson=json.optJSONObject("order");
						if(orderJson!=null){
							String title=orderJson.optString("title");
							String rentOrderNumber=orderJson.optString("rentOrderNumber");
							// Truncating the current time to int gives a notification id that
							// differs between successive pushes, so a new notification does not
							// replace the previous one.
							NotificationHelper.getInstance().showNotification(context, messageTitle, title,type,
									(int)System.currentTimeMillis(), rentOrderNumber);
							// 司机的新订单推送，保存给搜索页的推送面板
							if("001".equals(type)){
								// Stores the whole raw payload, not just the order object. The
								// "delete_pushed_order" action earlier in onReceive clears it back
								// to "".
								SettingsManager.getInstance().putString(context, "pushed_order", data);
							}
						}
						// Checked separately from the order branch, so this type forces logout
						// even when the payload has no "order" object. FLAG_ACTIVITY_NEW_TASK is
						// required because a receiver Context is not an Activity.
						if("008".equals(type)){
							AppUtility.logout(context);
							Intent loginIntent=new Intent(context,RobLoginDialogActivity.class);
							loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(loginIntent);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			clientId = bundle.getString("clientid");
			Logger.i(TAG, "clientId:"+clientId);

			// bind the client id to the current user
			if (!DateUtils.isBlank(UserSession.getInstance().getToken(), true)) {
				uploadClientId(clientId);
			}
			break;

		case 10006:
		{
			// feedback on a reported action
			String appid = bundle.getString("appid");
			String taskid = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String result = bundle.getString("result");
			long timestamp = bundle.getLong("timestamp");

			Logger.d(TAG, "appid = " + appid);
			Logger.d(TAG, "taskid = " + taskid);
			Logger.d(TAG, "actionid = " + actionid);
			Logger.d(TAG, "result = " + result);
			Logger.d(TAG, "timestamp = " + timestamp);
			break;
		}
		default:
			break;
		}
	
	}

}
