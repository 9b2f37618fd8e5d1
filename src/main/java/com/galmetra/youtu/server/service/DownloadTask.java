package com.galmetra.youtu.server.service;

import android.os.Handler;

import com.galmetra.youtu.entity.NotificationInfo;
import com.galmetra.youtu.util.DownloadHelper;
import com.galmetra.youtu.util.FileUtility;

import java.util.TimerTask;

/**
 * Handles one download. It is created on the thread that calls onStartCommand, then runs on its
 * own thread.
 */
class DownloadTask implements Runnable {
	private NotificationInfo task;
	private Handler handler;
	private TimerTask progressTask;
	private DownloadHelper downloader;
	final DownloadServices service;
	
	public DownloadTask(DownloadServices downloadServices,
			NotificationInfo task) {
		service=downloadServices;
		downloader = new DownloadHelper();
		this.task = task;
		// inject a handler to update the task info from the thread
		// that creates this task
		this.handler = new DownloadMessageHandler(service,downloader);
		// inject the TimerTask (called by the timer in regular intervals)
		this.progressTask = new ProgressTimerTask(service,downloader, this.handler,
				this.task);
	}

	@Override
	public void run() {
		// The shared Timer runs every download's progress check on a single thread, starting at
		// once and repeating every 1500 ms.
		service.timer.schedule(this.progressTask, 0, 1500);
		String downLoadPath = FileUtility.getDownloadDir();
		downloader.download(this.task.getName(), downLoadPath);
	}
}
