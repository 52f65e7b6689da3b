/*
 * Static helpers that each open a bottom action sheet holding one wheel picker and report the
 * choice through a callback. All five follow the same steps: inflate a layout, wrap it in a dialog
 * from UIManager.getActionSpSheet with bottom gravity, and find the picker and give it a Sound and
 * text colours. Done is then wired to read the picker, call the callback and dismiss, and Cancel
 * to dismiss only, so the callback fires only on Done. Date, date-time and hour pickers report a
 * string through TimePicker, the week-range picker reports two ints and the week picker reports
 * one int.
 */
package com.elmelia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.elmelia.callname.R;
import com.elmelia.widget.spineerwheellib.UIManager;
import com.elmelia.widget.spineerwheellib.datepicker.DatePicker;
import com.elmelia.widget.spineerwheellib.datepicker.DateTimePicker;
import com.elmelia.widget.spineerwheellib.datepicker.HourTimePicker;
import com.elmelia.widget.spineerwheellib.datepicker.Sound;
import com.elmelia.widget.spineerwheellib.datepicker.WeekNumPicker;
import com.elmelia.widget.spineerwheellib.datepicker.WeekPicker;

public class PickTimer {

	/**
	 * Receives the picked value as text. showDatePicker and showTimeNewPicker pass getDateTime()
	 * whole, while showHourPicker passes only its HH:mm part.
	 */
	public interface TimePicker {
		public void pickTime(String time);
	}
	
	/**
	 * Receives the start and end read from WeekNumPicker when Done is pressed.
	 */
	public interface WeekNumPickerChoose {
		public void pickWeekNum(int start,int end);
	}

	/**
	 * Receives the single value from WeekPicker.getChoose().
	 */
	public interface WeekPickerChoose {
		public void pickWeek(int week);
	}

	/**
	 * Opens the date sheet; the string given to picker is DatePicker.getDateTime() unchanged.
	 */
	public static void showDatePicker(final Activity context,
			final TimePicker picker) {
		Sound sound = new Sound(context);
		View timeView = View.inflate(context,
				R.layout.layout_actionsheet_datepicker, null);
		// The sheet is built around timeView, so the Done and Cancel buttons found below belong to
		// this dialog's content.
		final Dialog dateDialog = UIManager.getActionSpSheet(context, timeView,
				Gravity.BOTTOM);
		final DatePicker datePicker = (DatePicker) timeView
				.findViewById(R.id.datepicker);
		datePicker
				.setSoundEffect(sound)
				.setTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setFlagTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setSoundEffectsEnabled(true);

		// The value is read when Done is clicked, not when the sheet opens. The callback runs
		// before dismiss, so it runs while the dialog is still showing.
		timeView.findViewById(R.id.action_sheet_done).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						picker.pickTime(datePicker.getDateTime());
						dateDialog.dismiss();
					}
				});
		dateDialog.show();

		// Nothing runs on dismissal, so closing the sheet by Cancel or any other way reports no
		// value.
		dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		// Cancel closes the sheet without calling picker.
		timeView.findViewById(R.id.action_sheet_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dateDialog.dismiss();
					}
				});

	}

	/**
	 * Same flow as showDatePicker but with the date-time layout and DateTimePicker; the full
	 * getDateTime() string is passed on.
	 */
	public static void showTimeNewPicker(final Activity context,
			final TimePicker picker) {
		Sound sound = new Sound(context);
		View timeView = View.inflate(context,
				R.layout.layout_actionsheet_datetimepicker, null);
		final Dialog dateDialog = UIManager.getActionSpSheet(context, timeView,
				Gravity.BOTTOM);
		final DateTimePicker datePicker = (DateTimePicker) timeView
				.findViewById(R.id.datepicker);
		datePicker
				.setSoundEffect(sound)
				.setTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setFlagTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setSoundEffectsEnabled(true);

		timeView.findViewById(R.id.action_sheet_done).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						picker.pickTime(datePicker.getDateTime());
						dateDialog.dismiss();
					}
				});
		dateDialog.show();

		dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		timeView.findViewById(R.id.action_sheet_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dateDialog.dismiss();
					}
				});

	}

	/**
	 * Uses the hour layout and HourTimePicker and keeps only characters 11 to 15 of getDateTime(),
	 * the HH:mm part.
	 */
	public static void showHourPicker(final Activity context,
			final TimePicker picker) {
		Sound sound = new Sound(context);
		View timeView = View.inflate(context,
				R.layout.layout_actionsheet_hourpicker, null);
		final Dialog dateDialog = UIManager.getActionSpSheet(context, timeView,
				Gravity.BOTTOM);
		final HourTimePicker datePicker = (HourTimePicker) timeView
				.findViewById(R.id.datepicker);
		datePicker
				.setSoundEffect(sound)
				.setTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setFlagTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setSoundEffectsEnabled(true);

		timeView.findViewById(R.id.action_sheet_done).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 将数据型：yyyy-MM-dd HH:mm:ss 转换为时间（如 10:00）
						picker.pickTime(datePicker.getDateTime().substring(11,
								16));

						// Dismiss comes after pickTime. If getDateTime() returns fewer than 16
						// characters, substring throws StringIndexOutOfBoundsException and this
						// line is not reached.
						dateDialog.dismiss();
					}
				});
		dateDialog.show();

		dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		timeView.findViewById(R.id.action_sheet_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dateDialog.dismiss();
					}
				});

	}

	/**
	 * Opens the week-range sheet; its picker lives under R.id.week_num_picker rather than
	 * R.id.datepicker.
	 */
	public static void showWeekNumPicker(final Activity context,
			final WeekNumPickerChoose choose) {
		Sound sound = new Sound(context);
		View weekView = View.inflate(context,
				R.layout.layout_actionsheet_weeknumpicker, null);
		final Dialog weekDialog = UIManager.getActionSpSheet(context, weekView,
				Gravity.BOTTOM);

		final WeekNumPicker weekPicker = (WeekNumPicker) weekView
				.findViewById(R.id.week_num_picker);
		weekPicker
				.setSoundEffect(sound)
				.setTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setFlagTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setSoundEffectsEnabled(true);
		
		weekView.findViewById(R.id.action_sheet_done).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Start and end are both read at click time and passed in that order.
						choose.pickWeekNum(weekPicker.getStart(),weekPicker.getEnd());
						weekDialog.dismiss();
					}
				});
		weekDialog.show();

		weekDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		weekView.findViewById(R.id.action_sheet_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						weekDialog.dismiss();
					}
				});

	}
	

	/**
	 * Opens the single-week sheet, reporting the picker's choice as one int.
	 */
	public static void showWeekPicker(final Activity context,
			final WeekPickerChoose choose) {
		Sound sound = new Sound(context);
		View weekView = View.inflate(context,
				R.layout.layout_actionsheet_weekpicker, null);
		final Dialog weekDialog = UIManager.getActionSpSheet(context, weekView,
				Gravity.BOTTOM);
		final WeekPicker weekPicker = (WeekPicker) weekView
				.findViewById(R.id.week_picker);
		weekPicker
				.setSoundEffect(sound)
				.setTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setFlagTextColor(
						context.getResources().getColor(R.color.color_2e2e2e))
				.setSoundEffectsEnabled(true);

		weekView.findViewById(R.id.action_sheet_done).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// getChoose() is read at click time, before the sheet is dismissed.
						choose.pickWeek(weekPicker.getChoose());
						weekDialog.dismiss();
					}
				});
		weekDialog.show();

		weekDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		weekView.findViewById(R.id.action_sheet_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						weekDialog.dismiss();
					}
				});

	}
}
