package com.galmetra.youtu.util;

import java.io.File;

/**
 * Delivers the progress of a download: bytes downloaded, total bytes and the file.
 */
public interface FileCallback {
	public void onProgress(int downloadedSize, int totalSize, File file);
}
