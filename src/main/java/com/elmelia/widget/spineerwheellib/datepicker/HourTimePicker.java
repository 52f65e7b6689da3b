package com.elmelia.widget.spineerwheellib.datepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 时分选择器，初始为现在。
 */
public class HourTimePicker extends BaseDatePicker {

	public HourTimePicker(Context context) {
		this(context, null);
	}

	public HourTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs, false, true);
	}

	/**
	 * Today's date with the chosen time, as "yyyy-MM-dd HH:mm:ss" (seconds are 00).
	 */
	public String getDateTime() {
		return getDatePart() + " " + getTimePart();
	}
}
