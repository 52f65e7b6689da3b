package com.elmelia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Dates are "yyyy-MM-dd" unless a format is given; week days are numbered
 * 1 (周一) to 7 (周日).
 */
public class TimeUtils {

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String[] WEEK_NAMES = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/** Today as "yyyy-MM-dd". */
	public static String getDate() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * Whether the date is today or later.
	 *
	 * @param format the date's format, or null for "yyyy-MM-dd"
	 */
	public static boolean isAfterNow(String date, String format) {
		try {
			Date day = new SimpleDateFormat(format == null ? DATE_FORMAT : format, Locale.CHINA).parse(date);
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			return !day.before(today.getTime());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whether the "yyyy-MM-dd" date start is on or before end; false when either cannot be read.
	 */
	public static boolean isBefore(String start, String end) {
		try {
			SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
			return !df.parse(start).after(df.parse(end));
		} catch (Exception e) {
			return false;
		}
	}

	/** The week day name of a "yyyy-MM-dd" date, "" when it cannot be read. */
	public static String getWeek(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date));
			// Calendar counts Sunday as 1, so Monday (2) becomes 1 and Sunday 7.
			int day = c.get(Calendar.DAY_OF_WEEK) - 1;
			return getWeek(day == 0 ? 7 : day);
		} catch (Exception e) {
			return "";
		}
	}

	/** The name of week day 1 to 7, "" for any other number. */
	public static String getWeek(int weekNum) {
		if (weekNum < 1 || weekNum > 7) {
			return "";
		}
		return WEEK_NAMES[weekNum - 1];
	}

	/** The number 1 to 7 of a week day name, 0 for an unknown name. */
	public static int getWeekNum(String week) {
		for (int i = 0; i < WEEK_NAMES.length; i++) {
			if (WEEK_NAMES[i].equals(week)) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Milliseconds of a time text: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "HH:mm:ss" or
	 * "HH:mm" (a time of day alone counts from midnight). 0 when it cannot be read.
	 */
	public static long getTimeStringToLong(String time) {
		if (time == null) {
			return 0;
		}
		String format;
		if (time.contains("-")) {
			format = time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
		} else {
			format = time.length() > 5 ? "HH:mm:ss" : "HH:mm";
		}
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(time.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Milliseconds from curTime to the time of day time ("HH:mm" or "HH:mm:ss") on curTime's day;
	 * negative once that time has passed, 0 when it cannot be read.
	 */
	public static long getTimeValue(long curTime, String time) {
		String day = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date(curTime));
		String full = day + " " + (time.length() <= 5 ? time + ":00" : time);
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(full).getTime() - curTime;
		} catch (ParseException e) {
			return 0;
		}
	}
}
