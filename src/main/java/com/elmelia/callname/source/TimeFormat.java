/*
 * Formats a Date with a SimpleDateFormat pattern in the device's default locale, building a new
 * formatter on every call.
 */
package com.elmelia.callname.source;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a date with a pattern.
 */
public class TimeFormat {
    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
