/*
 * Keeps one static tag that every debug line uses. init() sets the tag to the calling class's
 * name, and log and debug format the message only when arguments are given.
 */
package com.galmetra.youtu.util.log;

import com.galmetra.youtu.util.Logger;

/**
 * 调试日志, 以调用 init() 的类名为标签
 */
public class AppConfig {

	private static AppConfig instance = new AppConfig();
	private static String tag = "AppConfig";

	public static AppConfig getInstance() {
		return instance;
	}

	public static void init() {
		// Frame 0 of a fresh Throwable is init itself, so frame 1 is the class that called it.
		tag = new Throwable().getStackTrace()[1].getClassName();
	}

	public static void log(String msg, Object... args) {
		// With no arguments msg is logged as is, so a lone % in it cannot make String.format
		// throw.
		Logger.log(tag, args.length == 0 ? msg : String.format(msg, args));
	}

	public static void debug(String msg, Object... args) {
		Logger.debug(tag, args.length == 0 ? msg : String.format(msg, args));
	}

	public static void trace() {
		Logger.debug(tag, android.util.Log.getStackTraceString(new Throwable()));
	}
}
