/*
 * Keeps key-value settings in the app's default SharedPreferences through a lazily created
 * singleton. The preferences object comes from the first Context passed in and is cached for the
 * life of the singleton. Every put uses a fresh editor and commits at once. Every get takes the
 * default to return when the key is absent. AppUtility.logout uses this class to store login
 * flags.
 */
package com.galmetra.youtu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 管理本地存储的参数
 * 
 */
public class SettingsManager {
	
	private static SettingsManager instance;

	private SharedPreferences preferences;

	private String keyNotification = "shared_key_setting_notification";
	private String keySound = "shared_key_setting_sound";
	private String keyVibrate = "shared_key_setting_vibrate";
	private String keySpeaker = "shared_key_setting_speaker";

	private SettingsManager() {
	}

	private SharedPreferences getPreferences(Context context) {
		// Later calls reuse this object and ignore whatever Context they are given.
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return preferences;
	}

	public static SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		return instance;
	}

	private SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}


	public void putInt(Context context,String key, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(key, value);
		// commit writes synchronously, so the value has been persisted by the time put returns.
		editor.commit();
	}

	public void putBoolean(Context context,String key, Boolean value) {
		
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putString(Context context,String key, String value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key, value);
		editor.commit();
	}

	public boolean getBoolean(Context context,String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public int getInt(Context context,String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public String getString(Context context,String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}
}
