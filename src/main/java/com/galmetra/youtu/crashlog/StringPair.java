/*
 * Immutable holder for two strings, a key and a value, both set once in the constructor and only
 * read afterwards.
 */
package com.galmetra.youtu.crashlog;

class StringPair {

	/**
	 * The key string.
	 */
	private final String key;
	
	/**
	 * The value string.
	 */
	private final String value;
	
	StringPair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
