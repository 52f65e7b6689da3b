/*
 * Builds a horizontal row of NumberPicker columns, year/month/day, hour/minute or both, each
 * starting at the current time and each reporting changes back here. When year or month changes,
 * the day column's upper bound becomes that month's length, which silently clamps the day.
 * Subclasses read the result through getDatePart and getTimePart, and the style setters apply to
 * every column.
 */
package com.elmelia.widget.spineerwheellib.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期/时间选择器的共用部分：一排 NumberPicker（年、月、日、时、分中的几列），初始为当前时间。
 * The day column follows the days of the chosen month.
 */
public abstract class BaseDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	/**
	 * Null when the matching group of columns was not requested.
	 */
	protected NumberPicker mYearPicker;
	protected NumberPicker mMonthPicker;
	protected NumberPicker mDayPicker;
	protected NumberPicker mHourPicker;
	protected NumberPicker mMinutePicker;
	private final List<NumberPicker> mPickers = new ArrayList<NumberPicker>();

	public BaseDatePicker(Context context, AttributeSet attrs, boolean withDate, boolean withTime) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		Calendar now = Calendar.getInstance();
		if (withDate) {
			// Year column spans 1900 to 2100.
			mYearPicker = addPicker(1900, 2100, now.get(Calendar.YEAR), "年");
			mMonthPicker = addPicker(1, 12, now.get(Calendar.MONTH) + 1, "月");
			mDayPicker = addPicker(1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH), "日");
		}
		if (withTime) {
			mHourPicker = addPicker(0, 23, now.get(Calendar.HOUR_OF_DAY), "时");
			mMinutePicker = addPicker(0, 59, now.get(Calendar.MINUTE), "分");
		}
	}

	private NumberPicker addPicker(int lower, int upper, int current, String flag) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setLowerBoundary(lower);
		picker.setUpperBoundary(upper);
		picker.setCurrentNumber(current);
		picker.setFlagText(flag);
		picker.setOnValueChangeListener(this);
		// Zero width with weight 1 shares the row width equally among columns.
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mPickers.add(picker);
		return picker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (mDayPicker != null && (picker == mYearPicker || picker == mMonthPicker)) {
			Calendar month = Calendar.getInstance();
			// Clearing first leaves only the fields set below, and day 1 exists in every month; a
			// leap-year February gives 29, so a chosen 31 clamps to 29.
			month.clear();
			// Calendar months are 0-based, hence the -1.
			month.set(mYearPicker.getCurrentNumber(), mMonthPicker.getCurrentNumber() - 1, 1);
			mDayPicker.setUpperBoundary(month.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
	}

	/**
	 * "yyyy-MM-dd" of the date columns, or today's date when there are none.
	 */
	protected String getDatePart() {
		if (mYearPicker == null) {
			Calendar now = Calendar.getInstance();
			// Locale.US keeps ASCII digits whatever the device locale.
			return String.format(Locale.US, "%04d-%02d-%02d", now.get(Calendar.YEAR),
					now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		}
		return String.format(Locale.US, "%04d-%02d-%02d", mYearPicker.getCurrentNumber(),
				mMonthPicker.getCurrentNumber(), mDayPicker.getCurrentNumber());
	}

	/**
	 * "HH:mm:00" of the time columns.
	 */
	protected String getTimePart() {
		// Needs the time columns; without them mHourPicker is null.
		return String.format(Locale.US, "%02d:%02d:00", mHourPicker.getCurrentNumber(),
				mMinutePicker.getCurrentNumber());
	}

	public BaseDatePicker setSoundEffect(Sound sound) {
		for (NumberPicker picker : mPickers) {
			picker.setSoundEffect(sound);
		}
		return this;
	}

	@Override
	public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
		// Each column checks its own flag before playing its sound, so the flag is passed down.
		super.setSoundEffectsEnabled(soundEffectsEnabled);
		for (NumberPicker picker : mPickers) {
			picker.setSoundEffectsEnabled(soundEffectsEnabled);
		}
	}

	public BaseDatePicker setTextColor(int color) {
		for (NumberPicker picker : mPickers) {
			picker.setTextColor(color);
		}
		return this;
	}

	public BaseDatePicker setFlagTextColor(int color) {
		for (NumberPicker picker : mPickers) {
			picker.setFlagTextColor(color);
		}
		return this;
	}
}
