package com.galmetra.youtu.crashlog;

/**
 * Log level of a log record, from <code>WTF</code> to <code>V</code>.
 * 
 */
public enum LogLevel {
	/**
	 * Order is significant if ordinal() is compared: WTF is 0 and V is 5.
	 */
	WTF,
	
	E,
	
	W,
	
	I,
	
	D,
	
	V
}
