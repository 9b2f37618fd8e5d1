/*
 * Polls the download helper on each timer tick. It passes a DownloadProgressHandler built around
 * itself, so that handler can reach the message handler, task info and service, and can cancel
 * this task when the download ends or fails.
 */
package com.galmetra.youtu.server.service;

import android.os.Handler;

import com.galmetra.youtu.entity.NotificationInfo;
import com.galmetra.youtu.util.DownloadHelper;
import com.galmetra.youtu.util.FileCallback;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	Handler handler;
	DownloadHelper downloader;
	NotificationInfo task;
	final DownloadServices service;	
	private FileCallback listener;

    public ProgressTimerTask(DownloadServices downloadServices,DownloadHelper downloader, Handler handler,
			NotificationInfo task) {
    	service=downloadServices;
		this.handler = handler;
		this.downloader = downloader;
		this.task = task;
		this.listener = new DownloadProgressHandler(this);
	}

	@Override
	public void run() {		
		this.downloader.checkProgress(listener);
	}
}
