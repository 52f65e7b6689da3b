package com.solrotec.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day and weekday helpers.
 */
public class DateUtil {

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** Today as "yyyy-MM-dd". */
	public static String getCurMonthToDay() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
	}

	/** The weekday of date ("yyyy-MM-dd"), e.g. "星期一"; "" when it does not parse. */
	public static String getWeek(String date) {
		try {
			return getWeekOfDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
		} catch (Exception e) {
			return "";
		}
	}

	/** The weekday of date, e.g. "星期一". */
	public static String getWeekOfDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
