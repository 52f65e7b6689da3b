/*
 * Draws a month calendar as a row of weekday titles above a 6 by 7 grid of day cells, and lets the
 * user select one day. mHelper tracks the displayed month, while today holds the current date.
 * onLayout sizes the cells once and calls initCells, which rebuilds every cell from the displayed
 * month, today's date, the selection array chos and the sign records in redDate. Month navigation,
 * taps and new sign data each rebuild the cells and invalidate. onDraw draws the titles and then
 * each cell with the sign type that isColorDate finds, while a TimeListener hears month changes
 * and selected dates as text.
 */
package com.elmelia.widget.canlendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import com.elmelia.bean.app.SignDormBean;
import com.solrotec.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends View {

	/**
	 * Indexed like MonthDisplayHelper rows and columns. The entries stay null until the first
	 * initCells.
	 */
	private Cell[][] mCells = new Cell[6][7];// 记录每个日期的绘图信息
	MonthDisplayHelper mHelper;// 用来获取一些日期信息吧
	MonthDisplayHelper mTodayHelper;// 用来获取一些日期信息吧
	private Calendar mRightNow = null;// 当前手机时间
	private Calendar today = null;// 当前手机时间
	private WeekCell[] mWeek = new WeekCell[7];// 星期标题
	private String[] mTitle = new String[] { "周日", "周一", "周二", "周三", "周四",
			"周五", "周六" };
	/**
	 * Selection is kept per grid position, not per date. After a tap at most one entry is 1, and
	 * every entry resets on a month change.
	 */
	private int[][] chos = new int[6][7];// 每个日期所对应的状态，0代表普通，1代表选中
	private TimeListener listener;// 回调接口
	private int cellWidth;// 格子的宽
	private int cellHeight;// 格子的高
	private int weekWidth;// 星期标题格子的宽
	private int weekHeigth;// 星期标题格子的高
	private int mWidth;// 该view的宽度
	private int CELL_TEXT_SIZE;
	private int WEEK_TEXT_SIZE;
	/**
	 * True when the displayed month is today's month; the value is passed to timeChange.
	 */
	boolean isCuttent;
	Context context;
	private List<SignDormBean> infolist = null;

	public CalendarView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		mRightNow = java.util.Calendar.getInstance();
		today = java.util.Calendar.getInstance();
		mTodayHelper = new MonthDisplayHelper(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), today.getFirstDayOfWeek());
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH), mRightNow.getFirstDayOfWeek());
	}

	boolean isOnce;// 是否初始化过格子数据，保证初始化一次

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Sizes are derived only on the first layout, and later layouts keep them. For a width of
		// 700: cells are 100 square, the title row is 66 high, day text is 33 and title text is
		// 22.
		if (!isOnce) {
			mWidth = right - left;
			cellWidth = mWidth / 7;
			cellHeight = cellWidth;
			weekWidth = cellWidth;
			weekHeigth = cellHeight * 2 / 3;
			CELL_TEXT_SIZE = cellHeight / 3;
			WEEK_TEXT_SIZE = weekHeigth / 3;
			initCells();
			isOnce = true;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	private void initCells() {

		// days classifies each grid position: 0 for the displayed month, -1 for leading days
		// (which occur only in row 0) and 1 for trailing days.
		DayCell[][] days = new DayCell[6][7];
		for (int i = 0; i < days.length; i++) {
			int[] n = mHelper.getDigitsForRow(i);
			for (int j = 0; j < n.length; j++) {
				if (mHelper.isWithinCurrentMonth(i, j)) {
					days[i][j] = new DayCell(n[j], 0);
				} else {
					if (i == 0) {// 上个月的
						days[i][j] = new DayCell(n[j], -1);
					} else {// 下个月的
						days[i][j] = new DayCell(n[j], 1);
					}
				}
			}
		}

		// 当前日期
		int thisDay = 0;
		// For any other month thisDay stays 0. No day is then below or equal to it, so every
		// in-month day becomes a plain choosable Cell.
		if (mHelper.getYear() == today.get(Calendar.YEAR)
				&& mHelper.getMonth() == today.get(Calendar.MONTH)) {
			thisDay = today.get(Calendar.DAY_OF_MONTH);
			isCuttent = true;
		} else {
			isCuttent = false;
		}

		// 星期标题绘图信息初始化
		Rect wBound = new Rect(0, 0, weekWidth, weekHeigth);
		// Title cells step right by one width. Each gets its own Rect copy because wBound keeps
		// moving.
		for (int i = 0; i < mTitle.length; i++) {
			mWeek[i] = new WeekCell(mTitle[i], new Rect(wBound), WEEK_TEXT_SIZE);
			wBound.offset(weekWidth, 0);
		}

		// 每个日期的信息初始化
		Rect Bound = new Rect(0, weekHeigth, cellWidth, cellHeight
				+ weekHeigth);
		// Bound walks the grid row by row, and each cell gets a copy. If today is the 15th: days 1
		// to 14 become GrayCell, the 15th becomes TodayCell (or GrayCell once sign records exist),
		// and the 16th onward become plain choosable Cells.
		for (int i = 0; i < mCells.length; i++) {
			for (int j = 0; j < mCells[i].length; j++) {
				if (days[i][j].whichMonth == 0) {
					if (days[i][j].day < thisDay) {// 早于当前日期的记录
						mCells[i][j] = new GrayCell(days[i][j].day, new Rect(
								Bound), CELL_TEXT_SIZE);
					} else if (days[i][j].day == thisDay) {// 正好等于当前日期的记录
						if (redDate != null&&redDate.size() > 0) {
							mCells[i][j] = new GrayCell(days[i][j].day, new Rect(
									Bound), CELL_TEXT_SIZE);
						} else {
							mCells[i][j] = new TodayCell(days[i][j].day,
									new Rect(Bound), CELL_TEXT_SIZE);
						}
					} else {
						mCells[i][j] = new Cell(days[i][j].day, new Rect(Bound),
								CELL_TEXT_SIZE, true);
					}
				} else if (days[i][j].whichMonth == -1) {// 上个月的记录
					// Days from neighboring months neither draw their number nor accept a tap.
					mCells[i][j] = new Cell(days[i][j].day, new Rect(Bound),
							CELL_TEXT_SIZE,false, false);
				} else {// 下个月的记录
					mCells[i][j] = new Cell(days[i][j].day, new Rect(Bound),
							CELL_TEXT_SIZE,false, false);
				}

				// 当前天是否选中
				if (chos[i][j] == 1) {
					// A selected position is replaced by a GreenCell, whatever type it had before.
					mCells[i][j] = new GreenCell(days[i][j].day, new Rect(Bound),
							CELL_TEXT_SIZE);
				}
				Bound.offset(cellWidth, 0);
			}
			// After each row, move down one cell height and reset the horizontal edges to column
			// 0.
			Bound.offset(0, cellHeight);
			Bound.left = 0;
			Bound.right = cellWidth;
		}

		// 初始化时做的回调
		if (listener != null&&!isOnce) {
			// Fires only while isOnce is false. That covers the call from onLayout, because the
			// flag is set after initCells returns; later rebuilds notify from their own callers.
			listener.timeChange(getTimeToMonth(), isCuttent);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 绘制星期标题
		for (int i = 0; i < mWeek.length; i++) {
			WeekCell week = mWeek[i];
			week.draw(canvas);
		}

		// 绘制每个格子
		for (int i = 0; i < mCells.length; i++) {
			for (int j = 0; j < mCells[i].length; j++) {
				Cell cell = mCells[i][j];
				// isColorDate returns -1 or a sign type from 0 to 3, which Cell.draw turns into a
				// colored circle.
				int color_date = isColorDate(cell);
				cell.draw(canvas, color_date);
			}
		}
	}

	public void setTimeListener(TimeListener listener) {
		this.listener = listener;
	}

	public interface TimeListener {
		void timeChange(String date, boolean isCurrent);

		void timeChose(String date);
	}

	public String getTimeToDay(int day) {
		// day / 10 == 0 means a single digit, which gets zero-padded: day 5 appends "-05" to the
		// month string and day 12 appends "-12".
		return day / 10 == 0 ? getTimeToMonth() + "-0" + day : getTimeToMonth()
				+ "-" + day;
	}

	public String getTimeToMonth() {
		// MonthDisplayHelper months are zero-based, so index 2 becomes "03"; the result is the
		// year, a dash and a two-digit month.
		int month = mHelper.getMonth() + 1;
		int num = month / 10;
		return num == 0 ? mHelper.getYear() + "-0" + month : mHelper.getYear()
				+ "-" + month;
	}

	public int getYear() {
		return mHelper.getYear();
	}

	public int getMonth() {
		return mHelper.getMonth();
	}

	public void nextMonth() {
		mHelper.nextMonth();
		// Selection is stored by grid position, so it is cleared before the new month's cells are
		// built.
		clearChose();
		initCells();
		invalidate();
		if (listener != null) {
			listener.timeChange(getTimeToMonth(), isCuttent);
		}
	}

	public void previousMonth() {
		mHelper.previousMonth();
		clearChose();
		initCells();
		invalidate();
		if (listener != null) {
			listener.timeChange(getTimeToMonth(), isCuttent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps are ignored without a listener. The action type is not checked, so each delivered
		// event whose point hits a choosable cell toggles that cell.
		if (listener != null) {
			for (int i = 0; i < mCells.length; i++) {
				Cell[] week = mCells[i];
				for (int j = 0; j < week.length; j++) {
					Cell day = week[j];
					if (day.hitTest((int) event.getX(), (int) event.getY())) {
						if(day.getCanChose()){
							if (chos[i][j] == 0) {// 如果点击前该天未选中，则选中
								chos[i][j] = 1;
							} else {
								chos[i][j] = 0;
							}
							// Keeps only the tapped position selected, rebuilds so the GreenCell
							// appears, and reports the date within the displayed month.
							clearChose(i, j);// 只让当前一个天是选中状态
							initCells();
							invalidate();
							listener.timeChose(getTimeToDay(day.getDayOfMonth()));
						}
						// The first cell hit ends the search, whether or not it is choosable.
						return super.onTouchEvent(event);
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	private void clearChose(int x, int y) {
		for (int i = 0; i < chos.length; i++) {
			for (int j = 0; j < chos[i].length; j++) {
				if (i != x || j != y) {
					chos[i][j] = 0;
				}
			}
		}
	}

	private void clearChose() {
		for (int i = 0; i < chos.length; i++) {
			for (int j = 0; j < chos[i].length; j++) {
				chos[i][j] = 0;
			}
		}
	}

	/**
	 * Today's cell: changes the text color and turns the border paint into a filled background.
	 */
	private class TodayCell extends Cell {
		public TodayCell(int dayOfMon, Rect rect, float s) {
			super(dayOfMon, rect, s, true);
			mPaint.setColor(Color.parseColor("#ffffff"));
			rPaint.setColor(Color.parseColor("#ff8403"));
			rPaint.setStyle(Paint.Style.FILL);
		}
	}

	private class GreyCell extends Cell {
		public GreyCell(int dayOfMon, Rect rect, float s) {
			super(dayOfMon, rect, s, true);
			mPaint.setColor(Color.parseColor("#ffffff"));
			rPaint.setColor(Color.parseColor("#d1d1d1"));
			rPaint.setStyle(Paint.Style.FILL);
		}
	}

	/**
	 * A choosable cell with gray text, used for the current month's past days.
	 */
	private class GrayCell extends Cell {
		public GrayCell(int dayOfMon, Rect rect, float s) {
			super(dayOfMon, rect, s, true, true);
			mPaint.setColor(Color.GRAY);
		}
	}

	/**
	 * One sign record: the month and day of the sign date, and the bean's sign type.
	 */
	class SignDate{
		int day;
		int month;
		int type;
	}

	private List<SignDate> redDate = null;


	private class YellowCell extends Cell {
		public YellowCell(int dayOfMon, Rect rect, float s) {
			super(dayOfMon, rect, s, true);
			mPaint.setColor(Color.parseColor("#ffffff"));
			rPaint.setColor(Color.parseColor("#fbb100"));
			rPaint.setStyle(Paint.Style.FILL);
		}
	}

	private class RedCell extends Cell {
		public RedCell(int dayOfMon, Rect rect, float s) {
			super(dayOfMon, rect, s, true);
			mPaint.setColor(Color.parseColor("#ffffff"));
			rPaint.setColor(Color.parseColor("#ff3a2f"));
			rPaint.setStyle(Paint.Style.FILL);
		}
	}

	private class GreenCell extends Cell {
		public GreenCell(int dayOfMon, Rect rect, float s) {
			super(dayOfMon, rect, s, true);
			mPaint.setColor(Color.parseColor("#ffffff"));
			rPaint.setColor(Color.parseColor("#33BD61"));
			rPaint.setStyle(Paint.Style.FILL);
		}
	}

	/**
	 * Stores the list and rebuilds the cells from the existing state.
	 */
	public void setSignList(List<SignDormBean> list) {
		this.infolist = list;
		this.initCells();
		this.invalidate();
	}

	// 设置日期数据
	public void setDateList(List<SignDormBean> _redDate) {

		// Null or empty input leaves any earlier records in place.
		if(_redDate == null || _redDate.size() == 0){
			return;
		}
		redDate =new ArrayList<>();

		for(SignDormBean bean: _redDate ){
			long time = Tools.getOnlyDateStringToLong(bean.getSign_date());
			// Records whose date converts to 0 are skipped.
			if(time == 0){
				continue;
			}

			SignDate r = new SignDate();

			int month = Tools.getMonthOfTime(time);
			int day = Tools.getMonthDayOfTime(time);
			r.day = day;
			r.month = month;
			r.type = bean.getSign_type();
			redDate.add(r);
		}
		// With records present, the rebuild makes today's cell a GrayCell instead of a TodayCell.
		initCells();
		invalidate();

	}

	// 获取该格子对应的签到类型，无记录返回-1
	private int isColorDate(Cell c) {
		if(redDate == null){
			return -1;
		}
		// The first record whose month equals the displayed month index and whose day matches
		// decides the result, and types other than 0 to 3 are passed over. The year is not
		// compared. Neighbor-month cells are matched by their own number but draw no circle.
		for(SignDate r:redDate){

			int day = c.getDayOfMonth();
			int month = getMonth();
			if(month == r.month &&  r.day == day && r.type == 0){
				return 0;
			}else if(month == r.month &&  r.day == day && r.type == 1){
				return 1;
			}else if(month == r.month &&  r.day == day && r.type == 2){
				return 2;
			}else if(month == r.month &&  r.day == day && r.type == 3){
				return 3;
			}

		}

		return -1;

	}
}
