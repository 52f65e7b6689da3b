/*
 * One weekday title square: a filled background rectangle with the title text centered in it,
 * measured once at construction.
 */
package com.elmelia.widget.canlendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class WeekCell  {
	protected Rect mBound = null;// 格子的范围
	protected String mDayOfWeek = "日";// 格子的值
	protected Paint rPaint = new Paint();//画笔
	protected Paint mPaint =new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	int dx;//字与中心点的x轴偏移值
	int dy;//字与中心点的y轴偏移值
	
	/**
	 * isBold turns on fake bold on the text paint; the three-argument constructor passes false.
	 */
	public WeekCell(String dayOfMon,Rect rect, float textSize, boolean isBold){
		this.mDayOfWeek= dayOfMon;
		this.mBound = rect;
		mPaint.setTextSize(textSize);
		mPaint.setColor(Color.BLACK);
		if(isBold){
			mPaint.setFakeBoldText(true);
		}
		rPaint.setColor(Color.parseColor("#E4E4E4"));
		rPaint.setStyle(Paint.Style.FILL);
		// dx is half the text width and dy is half the ascent-to-descent height; together they
		// center the text.
		dx= (int) mPaint.measureText(String.valueOf(mDayOfWeek))/2;
		dy = (int) (-mPaint.ascent() + mPaint.descent()) / 2;
	}

	public WeekCell(String dayOfMon, Rect rect, float textSize){
		this(dayOfMon, rect, textSize, false);
	}



	protected void draw(Canvas canvas) {
		canvas.drawRect(mBound, rPaint);
		// Unlike Cell, the baseline is centerY + dy with no extra offset.
		canvas.drawText(String.valueOf(mDayOfWeek),
				mBound.centerX() - dx, mBound.centerY() + dy, mPaint);
	}

	/**
	 * 获取星期标题
	 */
	public String getDayOfMonth() {
		return mDayOfWeek;
	}

	/**
	 * 当前点击的坐标是否在区域内
	 */
	public boolean hitTest(int x, int y) {
		return mBound.contains(x, y);
	}

	public Rect getBound() {
		return mBound;
	}


	@Override
	public String toString() {
		return mDayOfWeek + "(" + mBound.toString() + ")";
	}
}
