/*
 * Downloads a URL into a directory on the calling thread and records progress in volatile fields,
 * so another thread can poll checkProgress for bytes done, total bytes and the file. totalSize
 * holds the state: 0 before the size is known, the byte count once it is known, and -1 after a
 * non-200 response or any exception. installApk opens the package installer view for a downloaded
 * file.
 */
package com.galmetra.youtu.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定目录, 记录已下载和总字节数, 供定时任务查询进度
 */
public class DownloadHelper {

	private static String tag = "DownloadHelper";

	/* 已下载字节数 */
	private volatile int downloadedSize = 0;
	/* 总字节数: 0 表示未开始, 小于 0 表示下载失败 */
	private volatile int totalSize = 0;
	/* 下载的文件, 创建后才有值 */
	private volatile File file;

	/**
	 * 阻塞下载, 文件名取地址的最后一段
	 */
	public void download(String url, String dir) {
		HttpURLConnection conn = null;
		try {
			// The file name is everything after the last slash. For example, a URL ending in
			// /files/app.apk saves as app.apk in dir.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error(tag, "download failed: " + conn.getResponseCode());
				totalSize = -1;
				return;
			}
			int length = conn.getContentLength();
			File target = new File(dir, fileName);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(target);
			// file is set before the copy loop, so progress polls can see the target while bytes
			// are still arriving.
			file = target;
			// When the server sends no length, getContentLength returns -1. totalSize then stays 0
			// until the copy ends and is set from downloadedSize.
			if (length > 0) {
				totalSize = length;
			}
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				// downloadedSize is never reset, so reusing one instance for a second download
				// adds to the old count.
				downloadedSize += count;
			}
			out.close();
			in.close();
			// 长度未知时下载完成后才给出总数
			if (length <= 0) {
				totalSize = downloadedSize;
			}
			Logger.log(tag, "download complete: " + target.getAbsolutePath());
		} catch (Exception e) {
			Logger.error(tag, e.toString());
			totalSize = -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把当前进度交给回调: 已下载字节数, 总字节数, 文件
	 */
	public void checkProgress(FileCallback callback) {
		// The three fields are read one after another, so a single callback may get values
		// captured at slightly different moments.
		callback.onProgress(downloadedSize, totalSize, file);
	}

	/**
	 * 打开安装界面
	 */
	public void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK allows starting the installer from a context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
