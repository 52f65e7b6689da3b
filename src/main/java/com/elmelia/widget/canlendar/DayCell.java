/*
 * Pairs a day number with whether it falls in the displayed, previous or next month.
 */
package com.elmelia.widget.canlendar;

public class DayCell {

	public int day;
	//根据MonthDisplayHelper获取的数据，
	public int whichMonth;//0 代表当前月  -1代表上个月，1代表下个月

	public DayCell(int day, int whichMonth) {
		super();
		this.day = day;
		this.whichMonth = whichMonth;
	}


}
