/*
 * Turns the byte counts that the download helper reports on each timer tick into messages for the
 * task's handler. It sends a code 0 progress message with the percent and notification id, or a
 * code 2 error when the size is negative. Once the file on disk matches the total, it sends code
 * 1, stops the timer task, installs .apk files and frees the URL and id in the download service.
 */
package com.galmetra.youtu.server.service;

import com.galmetra.youtu.util.FileCallback;
import com.galmetra.youtu.util.Logger;

import java.io.File;

class DownloadProgressHandler implements FileCallback {

	final ProgressTimerTask timerTask;

	DownloadProgressHandler(ProgressTimerTask timerTask) {
		this.timerTask = timerTask;
	}
 
	// message what: 0 = progress, 1 = complete, 2 = error
	@Override
	public void onProgress(int downloadedSize, int totalSize, File file) {

		// send UI update
		if (totalSize > 0) {
			if (totalSize == downloadedSize) {
				this.timerTask.handler.obtainMessage(0,
						100, this.timerTask.task.getId(),
						this.timerTask.task.getNotification()).sendToTarget();
			} else {
				// The multiply uses long so that downloadedSize*100 cannot overflow int, and the
				// division is integer. For example, 1000 of 3000 bytes gives 100000/3000 = 33.
				float result = downloadedSize * 100L / totalSize;
				this.timerTask.handler.obtainMessage(0,
						(int)result, this.timerTask.task.getId(),
						this.timerTask.task.getNotification()).sendToTarget();
			}
		} else {
			if (totalSize == 0) {
				this.timerTask.handler
						.obtainMessage(0, 0,
								this.timerTask.task.getId(),
								this.timerTask.task.getNotification())
						.sendToTarget();
			} else {
				// stop and exit when totalSize is negative
				this.timerTask.cancel();
				this.timerTask.handler.obtainMessage(2,
						this.timerTask.task).sendToTarget();
			}
		}
		if (totalSize > 0 && file != null) {
			if (totalSize == (int)file.length()) {
				this.timerTask.cancel();
				this.timerTask.handler.obtainMessage(1,
						file).sendToTarget();

				String fileName = file.getName();
				String fileType = fileName.substring(
						fileName.lastIndexOf("."),
						fileName.length());
				if (fileType.equals(".apk")) {
					this.timerTask.downloader.installApk(
							this.timerTask.service.context, file);
				}
				// Removing the URL lets the same link be downloaded again, and removing the id
				// lets nextNotifyId hand it out again.
				this.timerTask.service.downloadTasks.remove(this.timerTask.task.getName());
				for (int i = 0; i < this.timerTask.service.notifyIds.size(); i++) {
					if (this.timerTask.task.getId() == (Integer)this.timerTask.service.notifyIds.get(i)) {
						this.timerTask.service.notifyIds.remove(i);
					}
				}
				Logger.log(this.timerTask.service.logTag,
						"DOWN_COMPLETE ==> totalSize ==> " + totalSize);
			}
		}
	}
}
