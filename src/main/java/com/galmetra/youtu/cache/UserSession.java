package com.galmetra.youtu.cache;

/**
 * Single shared holder for one label, value and index, created on first getInstance; values last
 * until overwritten.
 */
public class UserSession {

	private static UserSession instance;
	private String label;
	private String value;
	private int index;

	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}

}
