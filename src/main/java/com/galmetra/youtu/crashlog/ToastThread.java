package com.galmetra.youtu.crashlog;

import android.os.Looper;
import android.widget.Toast;

import com.galmetra.youtu.R;

/**
 * The Class ToastThread.
 */
class ToastThread extends Thread {
	
	final CrashHandler crashHandler;
	
	/**
	 * Initialize the ToastThread<br>
	 * A toast message will be popup in the thread.
	 * @param crashHandler CrashHandler
	 */
	ToastThread(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		// Toast needs a Looper on the calling thread. loop() then blocks, so this thread runs
		// until the process ends.
		Looper.prepare();
		// Requires CrashHandler.init to have set the context first.
		Toast.makeText(crashHandler.context, crashHandler.context.getString(R.string.exception_hint), Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
