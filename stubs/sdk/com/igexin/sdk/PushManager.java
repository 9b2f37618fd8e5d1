/*
 * Stand-in for the Getui push SDK: only the members the app calls. initialize() hands the app a
 * client id the way the SDK does, as a broadcast to the app's own package with the action
 * "com.igexin.sdk.action.youtu", int extra "action" = 10002 and String extra "clientid"
 * (received by com.galmetra.youtu.server.PushReceiver). The id is generated once per process.
 * turnOnPush / turnOffPush / isPushTurnedOn keep an on/off state.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

	public static final String ACTION = "com.igexin.sdk.action.youtu";
	public static final int GET_CLIENTID = 10002;

	private static PushManager instance;
	/* 本进程的 client id */
	private static String clientId;

	private boolean pushOn = true;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * 初始化: 把 client id 以广播交给应用
	 */
	public void initialize(Context context) {
		synchronized (PushManager.class) {
			if (clientId == null) {
				clientId = UUID.randomUUID().toString().replace("-", "");
			}
		}
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		intent.putExtra("action", GET_CLIENTID);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	public boolean isPushTurnedOn(Context context) {
		return pushOn;
	}
}
