/*
 * Static date, string and number helpers, each building a new SimpleDateFormat per call. Date(0)
 * serves as the "no date" value. The parse methods return it for null, "", "0" or text that cannot
 * be parsed, and the format methods turn it back into "0", or into "" for the Chinese formats. The
 * string-to-string converters parse with one pattern, format with another, and return "" on any
 * failure. The file also holds a blank-string check, lenient integer parsing and phone-number
 * spacing.
 */
package com.galmetra.youtu.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * Returns 1, -1 or 0. Any exception, such as a null date, is caught and also gives 0, so a
	 * failure looks the same as equal dates.
	 */
	public static int compareDates(Date dt1, Date dt2) {
		try {
			long m = dt1.getTime();
			long n = dt2.getTime();
			Logger.debug("StringUtil", "m:" + m + "n:" + n);

			if (m > n) {
				Logger.debug("StringUtil:", "dt1晚于dt2");
				return 1;
			}
			else if (dt1.getTime() < dt2.getTime()) {
				Logger.debug("StringUtil:", "dt1早于dt2");
				return -1;
			}
			else {
				Logger.debug("StringUtil:", "dt1等于dt2");
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}
	
	public static String getCurrentTimeShort() {
        // Only these two current-time methods pin Locale.CHINA. The other patterns use the
        // device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return df.format(new Date());

    }
	
	public static String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return df.format(new Date());
    }
	/**
	 * 格式化一个date为字符串
	 */
	public static String formatDateTime(Date date) {
		// Epoch maps to "0", the value parseDateTime maps back to epoch, so "no date" survives a
		// round trip.
		if(date.equals(new Date(0))) return "0";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static Date parseDateTime(String str) {
		if(str == null || str.equals("") || str.equals("0")) return new Date(0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date newDate;
		try {
			newDate = sdf.parse(str);
		}
		catch (Exception e) {
			e.printStackTrace();
			newDate = new Date(0);
		}
		return newDate;
	}

	/**
	 * 判断字符串是否空白
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str, boolean trim) {
		// trim only matters when it is true: "  " is blank with trim and not blank without it.
		if (str == null || (trim && str.trim().length() <= 0) || str.length() <= 0) return true;
		return false;
	}

	public static String formatDate(Date date) {
		if(date.equals(new Date(0))) return "0";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * 时间不存在传入1970-1-1
	 */
	public static Date parseDate(String str) {
		if(str == null || str.equals("") || str.equals("0")) return new Date(0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date newDate;
		try {
			newDate = sdf.parse(str);
		}
		catch (Exception e) {
			e.printStackTrace();
			newDate = new Date(0);
		}
		return newDate;
	}

	public static String toSlashDateTime(String dashDate) {
		// The time part is dropped. The input must carry seconds, because "yyyy-MM-dd HH:mm" alone
		// fails to parse and gives "".
		if(dashDate == null || dashDate.equals("") || dashDate.equals("0")) return "";
		SimpleDateFormat dash = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat slash = new SimpleDateFormat("yyyy/MM/dd");
		String s = "";
		try {
			s = slash.format(dash.parse(dashDate));
		}
		catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	public static String formatSlashDateTime(Date date) {
		if(date.equals(new Date(0))) return "0";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return sdf.format(date);
	}

	public static String toSlashDateMinute(String dashDate) {
		// The parse reads from the start and ignores trailing text, so a string that also has
		// seconds still converts, keeping only hours and minutes.
		if(dashDate == null || dashDate.equals("") || dashDate.equals("0")) return "";
		SimpleDateFormat dash = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat slash = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String s = "";
		try {
			s = slash.format(dash.parse(dashDate));
		}
		catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	public static String formatSlashDate(Date date) {
		if(date.equals(new Date(0))) return "0";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(date);
	}

	public static String toDashDateMinute(String slashDate) {
		// This is the reverse of toSlashDateMinute and returns "" on null, "", "0" or unparseable
		// input.
		if(slashDate == null || slashDate.equals("") || slashDate.equals("0")) return "";
		SimpleDateFormat slash = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		SimpleDateFormat dash = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String s = "";
		try {
			s = dash.format(slash.parse(slashDate));
		}
		catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	public static String formatChineseDateTime(Date date) {
		// The Chinese formats return "" for epoch, while the other format methods return "0".
		if(date.equals(new Date(0))) return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
		return sdf.format(date);
	}
	
	public static String formatChineseDate(Date date) {
		if(date.equals(new Date(0))) return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}
	
	public static String formatChineseDateString(String dateString) {
		// The full date-time pattern is required here. A date-only string fails to parse, becomes
		// epoch and so returns "".
		Date date = parseDateTime(dateString);
		return formatChineseDate(date);
	}
	
	public static int parseIntSafe(String string){
		int result;
		try {
			// null, non-numeric text such as "12a", and values outside the int range all give 0.
			result = Integer.parseInt(string);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}
	public static boolean isBeforeNow(Date aDate){
		
		// True only when the date is strictly earlier than now. A null date makes compareDates
		// return 0, so the result is false.
		return compareDates(aDate,new Date()) == -1 ? true : false;
	}
	
	public static String formatPhoneNumber(String phoneNumberString) {
		try{
			// Splits the number into groups of 3, 4 and the rest: "12345678901" becomes "123 4567
			// 8901". Input shorter than 7 characters, or null, throws inside the try, and the
			// input is returned unchanged.
			String newString = phoneNumberString.substring(0, 3) + " " + phoneNumberString.substring(3,7) + " " + phoneNumberString.substring(7, phoneNumberString.length());
			return newString;
		} catch (Exception e){
			e.printStackTrace();
		}
		return phoneNumberString;
	}
	
}
