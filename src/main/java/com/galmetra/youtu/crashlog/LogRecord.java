package com.galmetra.youtu.crashlog;

/**
 * Instances of LogRecord are used to represent a single log record emitted by this application.
 * 
 */
public class LogRecord {

	/**
	 * The log level.
	 */
	private final LogLevel level;
	
	/**
	 * The corresponding throwable.
	 */
	private final Throwable throwable;
	
	/**
	 * The tag string.
	 */
	private final String tag;
	
	/**
	 * The message string.
	 */
	private final String message;
	
	/**
	 * Package-private, so only this package creates records. Every field is stored unchecked and
	 * may be null, including the level.
	 */
	LogRecord(LogLevel level, Throwable t, String tag, String msg) {
		this.level = level;
		this.throwable = t;
		this.tag = tag;
		this.message = msg;
	}

	/**
	 * Gets the log level for the log record.
	 * 
	 * @return log level
	 */
	public LogLevel getLevel() {
		return level;
	}

	/**
	 * Gets the tag string for the log record.
	 * 
	 * @return tag string
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Gets the message string for the log record.
	 * 
	 * @return message string.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Gets the corresponding throwable for the log record.
	 * 
	 * @return corresponding throwable
	 */
	public Throwable getThrowable() {
		return throwable;
	}
}
