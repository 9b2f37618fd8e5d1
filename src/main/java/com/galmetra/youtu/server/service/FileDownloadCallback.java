/*
 * Reports the result of an announcement picture download to the service's handler. It sends code 1
 * with the file name when a file with a valid path came back, and code -1 otherwise.
 */
package com.galmetra.youtu.server.service;

import android.os.Message;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galmetra.youtu.util.AppUtility;

import java.io.File;

class FileDownloadCallback extends AjaxCallback {
	final YtService service;
	FileDownloadCallback(YtService service){
		this.service=service;
	}
	public void onFileDownloaded(String url, File file, AjaxStatus status) {
		Message msg = new Message();
		if (file != null && AppUtility.isValidString(file.getAbsolutePath())) {
			msg.what = 1;

			// Only the name is sent; MessageHandler code 1 passes it to AnnouncementManager, whose
			// entries are keyed by picture name.
			msg.obj = file.getName();
		} else {
			msg.what = -1;
		}
		service.messageHandler.sendMessage(msg);
	}

	@Override
	public void callback(String url, Object obj, AjaxStatus status) {
		onFileDownloaded(url, (File) obj, status);
	}
}
