package com.galmetra.youtu.crashlog;

import android.content.Context;

import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The Class CrashHandler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = CrashHandler.class.getName();
	
	/**
	 * Single instance;
	 */
	private static CrashHandler instance = new CrashHandler();
	
	// context
	Context context;
	
	/**
	 * system default UncaughtException handler
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	/**
	 * Initialize the CrashHandler.
	 */
	private CrashHandler(){}
	
	/**
	 * get the instance of CrashHandler
	 * @return the single instance
	 */
	public static CrashHandler getInstance(){
		return instance;
	}
	

	/**
	 * @param ex the exception
	 * @return <code>true</code> for handle the exception.
	 */
	private boolean handleException(Throwable ex){
		// For a null ex nothing is shown or saved and false is returned. uncaughtException ignores
		// the result either way.
		boolean ret = false;
		
		if(ex != null){
			ret = true;
			
			// pop a toast message
			new ToastThread(this).start();
			
			// save crash info
			saveCrashInfo(ex);
		}
		
		return ret;
	}
	
	
	/**
	 * @param ex the exception
	 */
	private void saveCrashInfo(Throwable ex){
		// get stack trace
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// printStackTrace already lists the causes, so this loop appends each cause again as a
		// full trace of its own.
		while(cause != null){
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = stringWriter.toString();
		
		Logger.error(TAG, result);
		// Persisted under last_uncaught_exception only when DEBUG is off; debug builds only log
		// the trace.
		if(!Logger.DEBUG){
			// save the stack trace
			SettingsManager.getInstance().putString(context, "last_uncaught_exception", result);
		}
	}

	
	/**
	 * Initialize the CrashHandler with <code>context</code>
	 * @param ctx context
	 */
	public void init(Context ctx){
		this.context = ctx;
		// Capture the previous handler before replacing it. A second init would capture this
		// handler itself and then recurse on the next crash.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}


	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(ex);
		// Forward to the previous handler so its crash handling still runs. Without one, end the
		// process here.
		if(defaultHandler != null){
			defaultHandler.uncaughtException(thread, ex);
		}else{
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
}
