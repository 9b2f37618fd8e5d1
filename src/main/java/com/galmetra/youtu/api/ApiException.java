/*
 * Checked exception for API failures that wraps a cause or carries a message and an error code,
 * which defaults to -1.
 */
package com.galmetra.youtu.api;

public class ApiException extends Exception {

	private int errorCode = -1;
	
	public ApiException() {
		super();
	}
	
	public ApiException(Exception ex) {
		super(ex);
	}
	
	public ApiException(String detailMessage, int errorCode) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

}
