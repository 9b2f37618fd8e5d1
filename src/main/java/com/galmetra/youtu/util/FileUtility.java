/*
 * Gives paths under the "youtu" folder on external storage and creates the directories before
 * returning them. createDirectory recurses to build missing ancestors, because mkdir only creates
 * the last part of a path.
 */
package com.galmetra.youtu.util;

import android.os.Environment;

import java.io.File;

public class FileUtility {

	private static final String rootPath = Environment.getExternalStorageDirectory() + "/";
	private static String tag = "FileUtility";

	public static String getDownloadDir() {
		String path = rootPath + "youtu" + "/downloads/";
		createDirectory(path);
		return path;
	}

	public static void createDirectory(String path) {
		// For ".../youtu/downloads/" the parent is ".../youtu/downloads", and the recursion
		// creates ".../youtu" before each mkdir.
		String parentPath = path.substring(0, path.lastIndexOf("/"));
		File fileDownloadFilesPath = new File(path);
		File filesPath = new File(parentPath);
		Logger.debug(tag, "-->!filesPath.exists()" + !filesPath.exists());
		if (!filesPath.exists()) {
			createDirectory(parentPath);
			fileDownloadFilesPath.mkdir();
		}
		else
		{
			fileDownloadFilesPath.mkdir();
		}
	}
	
	public static String getPhotoDir() {
		// No trailing slash is added here, unlike getDownloadDir, so callers must add a separator
		// when joining a file name.
		String path = rootPath + "youtu" + "/photo";
		createDirectory(path);
		return path;
	}
}
