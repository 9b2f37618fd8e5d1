/*
 * Main-thread handler that keeps a DownloadServices download notification in step with its
 * messages. A progress message brings the notification and id, kept in fields so the completion
 * message can mark that same notification 100% with the file name; a failure message cancels its
 * notification, drops the task from downloadTasks and notifyIds, and shows a toast.
 */
package com.galmetra.youtu.server.service;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.NotificationInfo;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DownloadHelper;
import com.galmetra.youtu.util.Logger;

import java.io.File;

/**
 * 在主线程更新下载通知: 0 = 进度, 1 = 完成, 2 = 失败
 */
class DownloadMessageHandler extends Handler {
	final DownloadServices service;
	final DownloadHelper downloader;
	/* 进度消息带来的通知和id, 完成时再用 */
	private Notification notification;
	private int notifyId;

	DownloadMessageHandler(DownloadServices service, DownloadHelper downloader) {
		// Bound to the main looper whichever thread builds it, so notification and toast calls run
		// on the UI thread.
		super(Looper.getMainLooper());
		this.service = service;
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// arg1 百分比, arg2 通知id, obj 通知
			notification = (Notification) msg.obj;
			notifyId = msg.arg2;
			notification.contentView.setProgressBar(R.id.progress_bar, 100, msg.arg1, false);
			notification.contentView.setTextViewText(R.id.progress_text, msg.arg1 + "%");
			service.notificationManager.notify(notifyId, notification);
			break;
		case 1:
			File file = (File) msg.obj;
			Logger.log(service.logTag, "download complete: " + file.getName());
			// A completion with no earlier progress message only logs, since no notification is
			// known yet.
			if (notification != null) {
				notification.contentView.setProgressBar(R.id.progress_bar, 100, 100, false);
				notification.contentView.setTextViewText(R.id.file_name, file.getName());
				notification.contentView.setTextViewText(R.id.progress_text,
						service.getString(R.string.download_complete));
				service.notificationManager.notify(notifyId, notification);
			}
			break;
		case 2:
			NotificationInfo info = (NotificationInfo) msg.obj;
			service.notificationManager.cancel(info.getId());
			service.downloadTasks.remove(info.getName());
			// Boxed so the id is removed as a value and never taken as an index by a remove(int)
			// overload.
			service.notifyIds.remove(Integer.valueOf(info.getId()));
			AppUtility.showToastMessage(service, service.getString(R.string.download_failed));
			break;
		default:
			break;
		}
	}
}
