/*
 * Builds and shows a dialog with a year wheel and, in YEAR_MONTH mode, a month wheel. The setters
 * only store settings, so they must be called before show. show builds the views from them and
 * clamps the starting selection into the range. The month wheel's bounds follow the selected year.
 * Pressing 确定 closes the dialog and passes the listener the year and the zero-padded month.
 */
package com.elmelia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * A dialog to pick a year and a month from two wheels within a range; 确定 reports them, the month
 * as two digits ("03").
 */
public class DatePicker {

	/** Mode with a year and a month wheel. */
	public static final int YEAR_MONTH = 1;

	public interface OnYearMonthPickListener {
		void onDatePicked(String year, String month);
	}

	private final Activity activity;
	private final int mode;
	private int gravity = Gravity.BOTTOM;
	private int width = WindowManager.LayoutParams.MATCH_PARENT;
	/**
	 * Default range is January 1970 through December 2100 until setRangeStart or setRangeEnd
	 * replace it.
	 */
	private int startYear = 1970;
	private int startMonth = 1;
	private int endYear = 2100;
	private int endMonth = 12;
	private int selectedYear = startYear;
	private int selectedMonth = startMonth;
	private OnYearMonthPickListener listener;

	public DatePicker(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public int getScreenWidthPixels() {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * The day argument is accepted but not stored; only year and month bound the wheels.
	 */
	public void setRangeStart(int year, int month, int day) {
		startYear = year;
		startMonth = month;
	}

	public void setRangeEnd(int year, int month, int day) {
		endYear = year;
		endMonth = month;
	}

	public void setSelectedItem(int year, int month) {
		selectedYear = year;
		selectedMonth = month;
	}

	public void setOnDatePickListener(OnYearMonthPickListener listener) {
		this.listener = listener;
	}

	public void show() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final NumberPicker yearPicker = new NumberPicker(activity);
		final NumberPicker monthPicker = new NumberPicker(activity);
		yearPicker.setMinValue(startYear);
		yearPicker.setMaxValue(endYear);
		// The selection is clamped into the range; a selected year of 2200 with an end of 2100
		// starts at 2100.
		yearPicker.setValue(Math.max(startYear, Math.min(endYear, selectedYear)));
		// Sets the month bounds for the starting year before the month value, so the month is
		// clamped against the right limits.
		updateMonthRange(monthPicker, yearPicker.getValue());
		monthPicker.setValue(Math.max(monthPicker.getMinValue(), Math.min(monthPicker.getMaxValue(), selectedMonth)));
		yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// With a range of 2020-03 to 2024-10, the month wheel spans 3 to 12 in 2020, 1 to
				// 12 in 2022 and 1 to 10 in 2024.
				updateMonthRange(monthPicker, newVal);
			}
		});

		LinearLayout wheels = new LinearLayout(activity);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.setGravity(Gravity.CENTER);
		wheels.addView(yearPicker);
		// Only YEAR_MONTH mode adds the month wheel to the layout.
		if (mode == YEAR_MONTH) {
			wheels.addView(monthPicker);
		}

		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button ok = new Button(activity);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs; with no listener, 确定 just
				// closes it.
				dialog.dismiss();
				if (listener != null) {
					// Locale.US keeps the padded month in ASCII digits, e.g. 3 becomes "03".
					listener.onDatePicked(String.valueOf(yearPicker.getValue()),
							String.format(Locale.US, "%02d", monthPicker.getValue()));
				}
			}
		});
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Zero width with weight 1 splits the row evenly between the two buttons.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancel, half);
		// The second button gets its own copy of the layout params.
		buttons.addView(ok, new LinearLayout.LayoutParams(half));

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(wheels);
		content.addView(buttons);
		dialog.setContentView(content);

		Window window = dialog.getWindow();
		window.setGravity(gravity);
		dialog.show();
		window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/** Limits the month wheel to the months of year that lie in the range. */
	private void updateMonthRange(NumberPicker monthPicker, int year) {
		// Only the boundary years narrow the months; each year in between offers 1 to 12.
		monthPicker.setMinValue(year == startYear ? startMonth : 1);
		monthPicker.setMaxValue(year == endYear ? endMonth : 12);
	}
}
