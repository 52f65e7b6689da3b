/*
 * A calendar whose rows are built in code: a header with prev, title and next, a Monday-first
 * weekday row, and a grid of days. Paging, selection and range rules all come from the
 * CalendarManager given to init. init must be called before populateLayout or any click. Each
 * click first changes the manager, then calls populateLayout to rebuild the title and grid from
 * it. mArrayData only adds a label line under matching days.
 */
package com.elmelia.widget.newcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmelia.widget.newcalendar.manager.CalendarManager;

import org.joda.time.LocalDate;
import org.json.JSONObject;

import java.util.List;

/**
 * 可收起的日历：标题行（上一页 / 标题 / 下一页）、星期行和日期格，按周或按月显示。
 * A tap on the title switches week and month view; a tap on a day in range selects it and tells
 * the OnDateSelect listener. Days listed in the array data show their "type" text (e.g. 休, 班).
 */
public class CollapseCalendarView extends LinearLayout {

	public interface OnDateSelect {
		void onDateSelected(LocalDate date);
	}

	private static final String[] WEEK_NAMES = { "一", "二", "三", "四", "五", "六", "日" };
	private static final int SELECTED_COLOR = Color.parseColor("#1E88E5");

	private CalendarManager mManager;
	private OnDateSelect mListener;
	/**
	 * Day labels, looked up by LocalDate.toString(), which is "yyyy-MM-dd". Keys must match that
	 * form exactly.
	 */
	private JSONObject mArrayData;
	private final TextView mTitleView;
	private final LinearLayout mGrid;

	public CollapseCalendarView(Context context) {
		this(context, null);
	}

	public CollapseCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LinearLayout header = new LinearLayout(context);
		TextView prev = cell("<");
		mTitleView = cell("");
		TextView next = cell(">");
		header.addView(prev, new LayoutParams(dp(48), dp(40)));
		// Zero width with weight 1 lets the title take all the space the two 48 dp buttons leave.
		header.addView(mTitleView, new LayoutParams(0, dp(40), 1));
		header.addView(next, new LayoutParams(dp(48), dp(40)));
		addView(header);
		prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mManager.prev();
				populateLayout();
			}
		});
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mManager.next();
				populateLayout();
			}
		});
		mTitleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mManager.toggleView();
				populateLayout();
			}
		});

		LinearLayout weekRow = new LinearLayout(context);
		for (String name : WEEK_NAMES) {
			// The seven weekday cells share the width equally. Day cells use the same weighting,
			// so the columns line up.
			weekRow.addView(cell(name), new LayoutParams(0, dp(30), 1));
		}
		addView(weekRow);

		mGrid = new LinearLayout(context);
		mGrid.setOrientation(VERTICAL);
		addView(mGrid);
	}

	private int dp(float value) {
		// Converts dp to px, dropping the fraction: 44 dp at density 2.75 gives 121 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private TextView cell(String text) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		view.setTextColor(Color.DKGRAY);
		view.setText(text);
		return view;
	}

	/**
	 * Lunar dates are not drawn; only Gregorian days are shown, so there is nothing to switch.
	 */
	public void showChinaDay(boolean show) {
	}

	public void setDateSelectListener(OnDateSelect listener) {
		mListener = listener;
	}

	/**
	 * Keys are "yyyy-MM-dd"; a value's "type" is shown under the day.
	 */
	public void setArrayData(JSONObject arrayData) {
		// The labels are only stored here; they appear on the next populateLayout.
		mArrayData = arrayData;
	}

	public void init(CalendarManager manager) {
		mManager = manager;
	}

	public void setTitleText(String text) {
		mTitleView.setText(text);
	}

	/**
	 * Redraws the title and the day cells of the manager's current page.
	 */
	public void populateLayout() {
		mTitleView.setText(mManager.getHeaderText());
		// Every cell is thrown away and built again, so no cell is reused between pages and each
		// reflects the manager's current state.
		mGrid.removeAllViews();
		List<LocalDate> days = mManager.getDays();
		LinearLayout row = null;
		for (int i = 0; i < days.size(); i++) {
			// Days go seven to a row in list order, so day i sits under weekday column i % 7. The
			// list's first day therefore falls under 一. A 42-day page gives six rows.
			if (i % 7 == 0) {
				row = new LinearLayout(getContext());
				mGrid.addView(row);
			}
			final LocalDate day = days.get(i);
			String text = String.valueOf(day.getDayOfMonth());
			JSONObject data = mArrayData == null ? null : mArrayData.optJSONObject(day.toString());
			// A day whose data is {"type":"休"} shows as "15\n休".
			if (data != null && data.has("type")) {
				text += "\n" + data.optString("type");
			}
			TextView cell = cell(text);
			// Selection is checked first, so a selected day outside the page or range is still
			// drawn highlighted.
			if (day.equals(mManager.getSelectedDay())) {
				cell.setBackgroundColor(SELECTED_COLOR);
				cell.setTextColor(Color.WHITE);
			} else if (!mManager.isInActivePage(day) || !mManager.isInRange(day)) {
				cell.setTextColor(Color.LTGRAY);
			}
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The grid is rebuilt and the listener told only when selectDay returns true.
					if (mManager.selectDay(day)) {
						populateLayout();
						if (mListener != null) {
							mListener.onDateSelected(day);
						}
					}
				}
			});
			row.addView(cell, new LayoutParams(0, dp(44), 1));
		}
	}
}
