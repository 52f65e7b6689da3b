/*
 * Shows year, month and day columns starting at today and returns the chosen date as the base
 * picker's date part.
 */
package com.elmelia.widget.spineerwheellib.datepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 年月日选择器，初始为今天。
 */
public class DatePicker extends BaseDatePicker {

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs, true, false);
	}

	/**
	 * The chosen date as "yyyy-MM-dd".
	 */
	public String getDateTime() {
		return getDatePart();
	}
}
