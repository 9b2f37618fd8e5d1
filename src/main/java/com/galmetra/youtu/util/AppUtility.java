/*
 * Static helpers shared across the app: clearing the login session, showing toasts, hiding the
 * keyboard, debouncing clicks, building server file URLs from ApiClient.BASE_URL, turning error
 * text into user messages, reading the app version and hashing strings to MD5 hex. Session
 * handling runs in a fixed chain: handleError sends "token expired" to redirectToLogin, which
 * calls logout before opening the login screen. logout writes its flags through the
 * SettingsManager singleton and turns off push through PushManager. The only shared state is
 * lastClickTime, which isFastClick reads and updates.
 */
package com.galmetra.youtu.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.ui.login.RobLoginDialogActivity;
import com.galmetra.youtu.util.log.AppConfig;

import java.security.MessageDigest;

public class AppUtility {
	
	/**
	 * Time in milliseconds of the last click that isFastClick accepted. It is static, so a click
	 * accepted on one screen also blocks a second click on another screen within the window.
	 */
	private static long lastClickTime=0;
	
	/**
	 * Sets "is_login" to false and "user_id" to "0" in the default preferences, then turns push
	 * off. The two log lines record the push state before and after the switch.
	 */
	public static void logout(Context context) {
		SettingsManager.getInstance().putBoolean(context, "is_login", false);
		SettingsManager.getInstance().putString(context, "user_id", "0");
		Logger.info("lantish1", "...."+PushManager.getInstance().isPushTurnedOn(context));
		PushManager.getInstance().turnOffPush(context);
		Logger.info("lantish2", "...."+PushManager.getInstance().isPushTurnedOn(context));
	}
	
	/**
	 * 显示Toast,参数2的形式为R.string.msg形式,即要显示的字符串即R.string中定义的name
	 */
	public static void showToast(Context context, int resid) {
		Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 * @param editText
	 */
	public static void hideKeyboard(Context context, EditText editText) {
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
		}
	}
	
	public static void showToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 防止Activity重复点击
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The window is measured from the last accepted click, not from the last attempt. For
		// example, with the last accepted click at 10,000 ms, a click at 10,500 gives 500 and
		// returns true without moving lastClickTime. A click at 10,900 then gives 900, is accepted
		// and is stored. A difference of zero or less, as when the clock moves back, is also
		// accepted.
		if ( 0 < timeD && timeD < 800) { 
			return true; 
		}
		lastClickTime = time; 
		return false;	
	}

	public static boolean isValidString(String s){
		// The literal text "null" is rejected in the same way as null and the empty string.
		return s!=null && !"".equals(s) && !"null".equals(s);
	}
	
	/**
	 * 得到图片缩放后的URL
	 * @param url
	 * @return
	 */
	public static String getMiniFileUrl(String url) {
		StringBuilder sb = new StringBuilder();
		// No slash is added or removed, so "a.jpg" becomes BASE_URL + "/file/mini/a.jpg".
		sb.append(ApiClient.BASE_URL).append("/file/mini/").append(url);
		return sb.toString();
	}

	/**
	 * 需要重新登录
	 */
	public static void redirectToLogin(Context context) {
		Logger.debug("showReLogin", "showReLogin");
		// Logging out first means the login screen opens with the session flags already cleared.
		AppUtility.logout(context);
		context.startActivity(new Intent(context, RobLoginDialogActivity.class));
	}

	public static void showNetworkError(Context mContext,String e) {
		String result = "请检查网络连接!";
		AppConfig.log("context"+mContext, new Object[0]);
		AppConfig.log("e----->"+e, new Object[0]);
		// e is expected to be exception text such as
		// "org.apache.http.conn.ConnectTimeoutException: timed out". Cutting at the first colon
		// and then taking what follows the last dot leaves "ConnectTimeoutException". Any name not
		// matched keeps the default network-check message.
		if (e.indexOf(":") != -1) {
			e = e.substring(0, e.indexOf(":"));
		}
		String errorName = e.substring(e.lastIndexOf(".") + 1, e.length());
		if(errorName.equals("ConnectTimeoutException")){
			result = "连接超时!";
		} else if(errorName.equals("IllegalArgumentException")){
			result = "服务器地址错误!";
		} else if(errorName.equals("SocketTimeoutException")){
			result = "服务器未响应!";
		} else if(errorName.equals("HttpHostConnectException")){
			result = "请检查网络连接!";
		}
		showToastMessage(mContext,result);
	}
	/**
	 * 获得App版本号 格式为11+1.2.3 11为版本代码 1.2.3 为版本号名称.
	 * 
	 * @param context
	 *            Context
	 * @return String
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int versionCode = packInfo.versionCode;
			String versionName = packInfo.versionName;
			version = versionCode + "+" + versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns an empty string when the package lookup fails.
		return version;
	}
	public static String getAppMiniFileUrl(String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(ApiClient.BASE_URL).append("/file/appMini/").append(url);
		return sb.toString();
	}
	public static void handleError(Context context,String e) {
		// Only an exact, case-sensitive match triggers re-login. Any other text is shown to the
		// user as it stands.
		if (e.equals("token expired")) {
			redirectToLogin(context);
			Logger.debug("AppUtility", "token expired！！");
		}
		else {
			showToastMessage(context, e);
		}
	}
	
	/**
	 * 得到文件url
	 * @param url
	 * @return
	 */
	public static String getFileUrl(String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(ApiClient.BASE_URL).append("/file/").append(url);
		return sb.toString();
	}
	
	public static String md5(String str) {
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		}
		catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			// Returns an empty string when the MD5 algorithm cannot be obtained.
			return "";
		}
		// each char is truncated to its low byte before hashing
		char[] chars = str.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = (byte) chars[i];
		}
		bytes = m.digest(bytes);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking gives 0..255, and padding makes each byte two hex digits: 0x0a becomes "0a".
			// A 16-byte digest therefore always gives 32 characters.
			int b = bytes[i] & 0xff;
			if (b < 0x10) {
				s.append("0");
			}
			s.append(Integer.toHexString(b));
		}
		return s.toString();
	}
}
