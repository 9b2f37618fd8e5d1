/*
 * Runs each requested file download on its own thread, each with its own notification. Each start
 * command reads a URL from the intent extras and reserves a notification id. Unless that URL is
 * already in downloadTasks, it then records a NotificationInfo under the URL and starts a
 * DownloadTask. The shared timer drives progress polling. The completion path in
 * DownloadProgressHandler removes the URL and the id again, so downloadTasks and notifyIds are
 * also changed from the timer's thread.
 */
package com.galmetra.youtu.server.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.NotificationBean;
import com.galmetra.youtu.entity.NotificationInfo;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class DownloadServices extends Service {
	String logTag = "DownloadServices";
	Context context = this;
	protected Timer timer;
	protected NotificationManager notificationManager;
	protected Map downloadTasks;
	private final int statusIdle = 0;
	private final int statusRunning = 1;
	private final int statusDone = 2;
	private final int updateIntervalMs = 1500;
	private int minNotifyId = 10000;
	List notifyIds = new ArrayList();

	int notifyId;
	String appName;
	private String fileName = "";

	// first id from minNotifyId upward that no running download uses
	private int nextNotifyId() {

		// It checks size+1 candidates, so n distinct ids can never fill them all. For example, ids
		// {10000, 10002} test 10000, then 10001, which is returned.
		for (int i = minNotifyId; i <= minNotifyId + notifyIds.size(); i++) {
			if (!notifyIds.contains(i)) {
				return i;
			}
		}
		return minNotifyId;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// get a timer
		this.timer = new Timer();
		this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// keep references to NotificationInfos in a HashMap
		this.downloadTasks = new HashMap();

		this.appName = getString(R.string.app_name);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a sticky restart after the system killed the service brings no intent and no URL
		if (intent == null) {
			// Returning here skips reading extras that a null intent cannot supply.
			return super.onStartCommand(intent, flags, startId);
		}
		String url = intent.getExtras().getString("downLoadUrl");
		Logger.log(logTag, "mUrl:" + url);
		notifyId = nextNotifyId();
		notifyIds.add(notifyId);
		// ticker text shown when the download starts
		String tickerText = appName + getString(R.string.begin_load);
		NotificationBean notification = new NotificationBean(this,
				R.drawable.ic_launcher, tickerText, this.fileName,
				System.currentTimeMillis());
		Logger.log(logTag, "NotifyId = " + notifyId + "  fileName:"
				+ this.fileName);

		// A URL that is still downloading is not started twice; the user only sees a toast.
		if (downloadTasks.containsKey(url)) {
			AppUtility.showToastMessage(context, getString(R.string.have_load));
		} else {
			// create a NotificationInfo object with all required information
			NotificationInfo info = new NotificationInfo();
			info.setName(url);
			info.setId(notifyId);
			info.setNotification(notification);
			// The URL is the key that DownloadProgressHandler removes when the file completes.
			downloadTasks.put(url, info);
			DownloadTask downloadTask = new DownloadTask(this,
					info);
			new Thread(downloadTask).start();
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
