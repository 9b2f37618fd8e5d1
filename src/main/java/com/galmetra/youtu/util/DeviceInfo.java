/*
 * Holds device facts for this app: the app version code, the OS release and the screen size. The
 * fields stay null or 0 until loadDeviceInfo and loadScreenMetrics have been called, so callers
 * must run those first. Both methods use the Context given to the constructor.
 */
package com.galmetra.youtu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfo {

	private String appVersion;

	private String osVersion;
	
	private Context context;

	private int screenHeight;

	private int screenWidth;
	
	public final String platform = "Android";

	public DeviceInfo(Context context) {
		this.context = context;
	}
	
	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public int getScreenWidth(){
		return this.screenWidth;
	}
	/**
	 * 加载设备信息
	 */
	public void loadDeviceInfo() {
		String fingerprint = Build.FINGERPRINT;
		String[] params = new String[4];
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				// Only the version code is stored, as text, not the version name.
				this.setAppVersion(packageInfo.versionCode + "");
			}
			if (fingerprint != null) {
				for (int i = 0; i < 4; i++) {
					params = fingerprint.split("/");
				}
				// The build fingerprint has slash-separated fields, and the third has the form
				// "device:release". Keeping the text after the first colon turns "device:X" into
				// "X".
				String version = params[2];
				this.setOsVersion(version.substring(version.indexOf(":") + 1, version.length()));
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载屏幕信息
	 */
	public void loadScreenMetrics() {
		// 获取屏幕宽、高度px
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Pixel size of the default display. Only the width has a getter.
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}
}
