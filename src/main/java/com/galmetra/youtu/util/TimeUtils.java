/*
 * Parses "HH:mm" text into a Date with SimpleDateFormat and returns null when parsing fails.
 */
package com.galmetra.youtu.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时刻 "HH:mm" 的解析
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	/**
	 * 把 "HH:mm" 解析成当天(1970-01-01)的时刻, 格式不对返回 null
	 */
	public static Date parseTime(String time) {
		try {
			// parse(String) reads from the start of the text, so trailing characters are ignored:
			// "08:30x" gives 08:30.
			return new SimpleDateFormat("HH:mm").parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
