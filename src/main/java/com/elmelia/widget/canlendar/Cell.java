/*
 * One square of the calendar grid: a stroked border, an optional colored circle for a sign type,
 * and the day number centered in the square. dx and dy are measured once in the constructor from
 * the text paint, so the text size is set before them. Subclasses recolor the paints after the
 * base constructor runs.
 */
package com.elmelia.widget.canlendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Cell {
	protected Rect mBound = null;// 格子的范围
	protected int mDayOfMonth = 1;// 格子的值
	protected Paint rPaint = new Paint();//画笔
	protected Paint mPaint =new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	int dx;//字与中心点的x轴偏移值
	int dy;//字与中心点的y轴偏移值
	boolean isdrawText;//是否绘制文字
	boolean canChose;

	public Cell(int dayOfMon, Rect rect, float textSize, boolean isdrawText, boolean canChose){
		this.canChose = canChose;
		this.mDayOfMonth= dayOfMon;
		this.isdrawText = isdrawText;
		this.mBound = rect;
		mPaint.setTextSize(textSize);
		mPaint.setColor(Color.parseColor("#333333"));
		rPaint.setColor(Color.parseColor("#e4e4e4"));
		rPaint.setStyle(Paint.Style.STROKE);
		// dx is half the text width and dy is half the height from ascent to descent. With an
		// ascent of -30 and a descent of 8, dy is 19.
		dx= (int) mPaint.measureText(String.valueOf(mDayOfMonth))/2;
		dy = (int) (-mPaint.ascent() + mPaint.descent()) / 2;
	}

	public Cell(int dayOfMon, Rect rect, float textSize, boolean isdrawText){
		// canChose defaults to true.
		this(dayOfMon, rect, textSize, isdrawText, true);
	}


	/**
	 * Types 0 to 3 fill a circle of radius dy + 15 (34 when dy is 19) behind the number using the
	 * text paint, then reset the text color to #333333, replacing any color a subclass set. Other
	 * types, such as -1, draw only the border and the text. When isdrawText is false, only the
	 * border is drawn.
	 */
	protected void draw(Canvas canvas, int type) {
		canvas.drawRect(mBound, rPaint);
		if(isdrawText){
			if(type == 0){
				mPaint.setColor(Color.parseColor("#d1d1d1"));
				canvas.drawCircle(mBound.centerX(), mBound.centerY(), dy+15, mPaint);
				mPaint.setColor(Color.parseColor("#333333"));
			}else if(type == 1){
				mPaint.setColor(Color.parseColor("#ff3a2f"));
				canvas.drawCircle(mBound.centerX(), mBound.centerY(), dy+15, mPaint);
				mPaint.setColor(Color.parseColor("#333333"));
			}else if(type == 2){
				mPaint.setColor(Color.parseColor("#00c921"));
				canvas.drawCircle(mBound.centerX(), mBound.centerY(), dy+15, mPaint);
				mPaint.setColor(Color.parseColor("#333333"));
			}else if(type == 3){
				mPaint.setColor(Color.parseColor("#ff9600"));
				canvas.drawCircle(mBound.centerX(), mBound.centerY(), dy+15, mPaint);
				mPaint.setColor(Color.parseColor("#333333"));
			}

			// The baseline sits dy - 5 below the center, which lifts the text 5 pixels above true
			// centering.
			canvas.drawText(String.valueOf(mDayOfMonth),
					mBound.centerX() - dx, mBound.centerY() + dy-5, mPaint);

		}
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}

	public boolean hitTest(int x, int y) {
		return mBound.contains(x, y);
	}

	public Rect getBound() {
		return mBound;
	}


	@Override
	public String toString() {
		return mDayOfMonth + "(" + mBound.toString() + ")";
	}

	public boolean getCanChose(){
		return canChose;
	}

}
