/*
 * Each method passes its tag and message straight to android.util.Log at debug, info, verbose or
 * error level. String.valueOf turns a null message into "null".
 */
package com.galmetra.youtu.util;

import android.util.Log;

/**
 * 日志输出, DEBUG 为 true 时崩溃信息不保存
 */
public class Logger {

	public static boolean DEBUG = false;

	/**
	 * log, debug and d all write at debug level; info and i share the info level, and error and e
	 * share the error level.
	 */
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
