/*
 * Shows year, month, day, hour and minute columns starting now, and returns the date part and time
 * part joined by a space.
 */
package com.elmelia.widget.spineerwheellib.datepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 年月日时分选择器，初始为现在。
 */
public class DateTimePicker extends BaseDatePicker {

	public DateTimePicker(Context context) {
		this(context, null);
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs, true, true);
	}

	/**
	 * The chosen moment as "yyyy-MM-dd HH:mm:ss" (seconds are 00).
	 */
	public String getDateTime() {
		return getDatePart() + " " + getTimePart();
	}
}
