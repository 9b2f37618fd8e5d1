/*
 * An ordered list of string key/value pairs held in two parallel lists kept aligned by index. Each
 * put appends, so duplicate keys can exist, and lookups and remove act on the first match; values
 * are stored as strings, with null and empty-like inputs made empty.
 */
package com.galmetra.youtu.api;

import android.text.TextUtils;

import java.util.ArrayList;

public class RequestParams {
	
	private ArrayList keys = new ArrayList();
	private ArrayList values = new ArrayList();
	
	private int indexOfKey(String key) {
		return (keys.contains(key)) ? keys.indexOf(key) : -1;
	}
	
	public int size() {
		return keys.size();
	}
	
	public String getKey(int index) {
		return (index >= 0 && index < keys.size()) ? (String)keys.get(index) : "";
	}
	
	public void remove(String key) {
		int idx = keys.indexOf(key);
		if (idx >= 0) {
			keys.remove(idx);
			values.remove(idx);
		}
	}
	
	public void put(String key, int value) {
		keys.add(key);
		values.add(String.valueOf(value));
	}
	
	public void put(String key, Double value) {
		String tmp = String.valueOf(value);
		if (!TextUtils.isEmpty(key)) {
			keys.add(key);
			// A null or zero Double both become empty; put("price", 0.0) stores price=.
			if (value == null  || value.doubleValue() == 0) {
				tmp = "";
			}
			values.add(tmp);
		}
	}
	public void put(String key, Integer value) {
		keys.add(key);
		if (value == null) {
			values.add("");
		} else {
			values.add(String.valueOf(value));
		}
	}
	public void put(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			keys.add(key);
			String tmp = value;
			// null, empty and the text null all store an empty value; an empty key drops the
			// entry, unlike the int and Integer overloads.
			if (TextUtils.isEmpty(tmp) || tmp.equals("null")) {
				tmp = "";
			}
			values.add(tmp);
		}
	}
	
	public String getValue(int index) {
		return (index >= 0 && index < keys.size()) ? 
			(String)values.get(index) : null;
	}
	
	public String getValue(String key) {
		int index = indexOfKey(key);
				
		return (index >= 0 && index < keys.size()) ? 
			(String)values.get(index) : null;
	}
	
	/**
	 * Joins entries as key=value; with a trailing semicolon, such as phone=p;type=2;, the text
	 * getCheck signs.
	 */
	public String toString(){
		String check = "" ;
		for ( int i = 0 ; i < keys.size() ; i++ ){
			check = check + keys.get(i) + "=" + values.get(i) + ";" ;
		}
		return check ;
		
	}
}
