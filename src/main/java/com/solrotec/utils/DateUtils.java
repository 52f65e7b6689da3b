package com.solrotec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date-times to the minute ("yyyy-MM-dd HH:mm"), as the activity screens use them.
 */
public class DateUtils {

	private static SimpleDateFormat minuteFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	}

	/** Now as "yyyy-MM-dd HH:mm". */
	public static String getCurrentDateTimeEndMM() {
		return minuteFormat().format(new Date());
	}

	/** Minutes from "to" to "from" (both "yyyy-MM-dd HH:mm"): positive when from is later. */
	public static long getMinDifferNum(String from, String to) throws ParseException {
		SimpleDateFormat f = minuteFormat();
		return (f.parse(from).getTime() - f.parse(to).getTime()) / (60 * 1000);
	}

	/** "yyyy-MM-dd HH:mm" (seconds after it are ignored) to milliseconds; 0 when it does not parse. */
	public static Long getMinLong(String time) {
		try {
			return minuteFormat().parse(time).getTime();
		} catch (Exception e) {
			return 0L;
		}
	}
}
