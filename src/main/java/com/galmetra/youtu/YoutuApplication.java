/*
 * Application subclass whose onCreate installs CrashHandler as the default uncaught exception
 * handler unless it already holds that role.
 */
package com.galmetra.youtu;

import android.app.Application;

import com.galmetra.youtu.crashlog.CrashHandler;

/**
 * 进程启动时安装崩溃处理(每个进程只装一次)
 */
public class YoutuApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 再次 init 会把自己当作上一个处理器, 崩溃时递归
		if (Thread.getDefaultUncaughtExceptionHandler() != CrashHandler.getInstance()) {
			CrashHandler.getInstance().init(this);
		}
	}
}
