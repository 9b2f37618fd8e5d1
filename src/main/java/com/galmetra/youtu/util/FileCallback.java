package com.galmetra.youtu.util;

import java.io.File;

/**
 * Delivers a file together with the request and result codes that produced it.
 */
public interface FileCallback {
	public void onFileReady(int requestCode, int resultCode, File file);
}
