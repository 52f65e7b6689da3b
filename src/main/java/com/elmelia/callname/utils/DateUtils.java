/*
 * Date helpers for chat messages: whether a time falls today or yesterday on the device's
 * calendar, the label a message time shows, and whether two messages are close enough to share one
 * label.
 */
package com.elmelia.callname.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息与签到用的日期工具
 */
public class DateUtils {

	/** 两条消息相隔不超过这个时间（毫秒）时不再重复显示时间 */
	private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

	/**
	 * 给定的时间是否与手机当前时间是同一天
	 */
	public static boolean isSameDay(long inputTime) {
		// Days are compared by year and day of year in the device's default time zone, not by a
		// 24-hour distance.
		Calendar now = Calendar.getInstance();
		Calendar input = Calendar.getInstance();
		input.setTimeInMillis(inputTime);
		return now.get(Calendar.YEAR) == input.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == input.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 是否是昨天
	 */
	private static boolean isYesterday(long inputTime) {
		Calendar yesterday = Calendar.getInstance();
		// Subtracting a day rolls the year back on January 1, so a time on December 31 of the
		// previous year counts as yesterday.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar input = Calendar.getInstance();
		input.setTimeInMillis(inputTime);
		return yesterday.get(Calendar.YEAR) == input.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == input.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 消息时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
	 */
	public static String getTimestampString(Date messageDate) {
		long time = messageDate.getTime();
		String pattern;
		if (isSameDay(time)) {
			pattern = "HH:mm";
		} else if (isYesterday(time)) {
			pattern = "昨天 HH:mm";
		} else {
			Calendar input = Calendar.getInstance();
			input.setTime(messageDate);
			// For example, a message from March 5 of the current year, neither today nor
			// yesterday, shows as "03-05 14:20".
			if (input.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
				pattern = "MM-dd HH:mm";
			} else {
				pattern = "yyyy-MM-dd HH:mm";
			}
		}
		// A new formatter is built on each call.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(messageDate);
	}

	/**
	 * 两条消息时间是否足够接近（不需要再显示时间）
	 */
	public static boolean isCloseEnough(long time1, long time2) {
		// The order of the two times does not matter; 29,999 ms apart gives true, 30,000 ms gives
		// false.
		long delta = time1 - time2;
		if (delta < 0) {
			delta = -delta;
		}
		return delta < INTERVAL_IN_MILLISECONDS;
	}
}
