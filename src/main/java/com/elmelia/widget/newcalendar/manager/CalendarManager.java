package com.elmelia.widget.newcalendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历状态：选中的日期、按周或按月显示、可选范围，以及当前显示的那一页（周一开始）。
 */
public class CalendarManager {

	public enum State {
		MONTH, WEEK
	}

	private LocalDate mSelected;
	private State mState;
	private final LocalDate mMinDate;
	private final LocalDate mMaxDate;
	/** A day inside the week or month shown. */
	private LocalDate mActive;

	public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
		mSelected = selected;
		mState = state;
		mMinDate = minDate;
		mMaxDate = maxDate;
		mActive = selected;
	}

	public LocalDate getSelectedDay() {
		return mSelected;
	}

	public State getState() {
		return mState;
	}

	public boolean isInRange(LocalDate day) {
		return !day.isBefore(mMinDate) && !day.isAfter(mMaxDate);
	}

	/**
	 * Returns false, changing nothing, for a day outside the range.
	 */
	public boolean selectDay(LocalDate day) {
		if (!isInRange(day)) {
			return false;
		}
		mSelected = day;
		mActive = day;
		return true;
	}

	/**
	 * Switches between week and month view, showing the page of the selected day.
	 */
	public void toggleView() {
		mState = mState == State.WEEK ? State.MONTH : State.WEEK;
		mActive = mSelected;
	}

	public void next() {
		LocalDate next = mState == State.WEEK ? mActive.plusWeeks(1) : mActive.plusMonths(1);
		if (!firstDay(next).isAfter(mMaxDate)) {
			mActive = next;
		}
	}

	public void prev() {
		LocalDate prev = mState == State.WEEK ? mActive.minusWeeks(1) : mActive.minusMonths(1);
		if (!lastDay(prev).isBefore(mMinDate)) {
			mActive = prev;
		}
	}

	private LocalDate firstDay(LocalDate active) {
		return mState == State.WEEK ? active.withDayOfWeek(DateTimeConstants.MONDAY)
				: active.withDayOfMonth(1);
	}

	private LocalDate lastDay(LocalDate active) {
		return mState == State.WEEK ? active.withDayOfWeek(DateTimeConstants.SUNDAY)
				: active.dayOfMonth().withMaximumValue();
	}

	/**
	 * The days of the page shown, whole weeks from Monday to Sunday.
	 */
	public List<LocalDate> getDays() {
		List<LocalDate> days = new ArrayList<LocalDate>();
		LocalDate day = firstDay(mActive).withDayOfWeek(DateTimeConstants.MONDAY);
		LocalDate end = lastDay(mActive).withDayOfWeek(DateTimeConstants.SUNDAY);
		while (!day.isAfter(end)) {
			days.add(day);
			day = day.plusDays(1);
		}
		return days;
	}

	/**
	 * In month view, days of the neighbouring months are not part of the page.
	 */
	public boolean isInActivePage(LocalDate day) {
		return mState == State.WEEK || (day.getYear() == mActive.getYear()
				&& day.getMonthOfYear() == mActive.getMonthOfYear());
	}

	public String getHeaderText() {
		return mActive.toString("yyyy年MM月");
	}
}
