/*
 * Draws a divider along the top edge when horizontal or the left edge when vertical, solid or
 * dashed, in lineColor, with an optional shadow strip after a solid line. The constructor reads
 * overrides from R.styleable.dividingLine; onDraw builds the thickness by stacking one-pixel
 * lines, advancing lineSize one row or column at a time from 0, and a dashed line never gets a
 * shadow.
 */
package com.solrotec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.utils.Tools;

/**
 * 分割线view
 */
public class DividingLineView extends View {

	/**
	 * 水平
	 */
	private final int HORIZONTAL = 0;
	/**
	 * 垂直
	 */
	private final int VERTICAL = 1;

	/**
	 * 实线
	 */
	private final int SOLID_LINE = 0;
	/**
	 * 虚线
	 */
	private final int DOTTED_LINE = 1;

	/**
	 * 线的方向: HORIZONTAL or VERTICAL
	 */
	private int lineDirection = HORIZONTAL;

	/**
	 * 线的类型: 实线or虚线
	 */
	private int lineType = SOLID_LINE;
	/**
	 * 虚线的时候的间隔
	 */
	private int dottedLineInterval = Tools.dipToPixel(5);
	/**
	 * 线的颜色
	 */
	private int lineColor = 0xFFE0E0E0;
	/**
	 * 阴影颜色
	 */
	private int shadowColor = 0xFFFAFAFA;
	/**
	 * 线的厚度
	 */
	private int lineThickness = Tools.dipToPixel(0.5f);
	/**
	 * 阴影厚度
	 */
	private int shadowThickness = Tools.dipToPixel(0.5f);
	/**
	 * paint
	 */
	private Paint mPaint = null;
	/**
	 * 可不可以画阴影
	 */
	private boolean isDrawShadow = true;

	public DividingLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without attrs the field defaults stay: a horizontal solid line with shadow.
		if (attrs != null) {
			// 按R.styleable.dividingLine中的属性下标读取
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.dividingLine);
			lineDirection = typedArray.getInt(5, HORIZONTAL);
			lineType = typedArray.getInt(4, SOLID_LINE);
			// Math.ceil rounds any fractional pixel size up, e.g. 0.75px becomes 1, so a small
			// non-zero dimension still draws one pixel.
			dottedLineInterval = (int) Math.ceil(typedArray.getDimension(0,
					dottedLineInterval));
			lineColor = typedArray.getColor(2, lineColor);
			lineThickness = (int) Math.ceil(typedArray.getDimension(3,
					lineThickness));
			isDrawShadow = typedArray.getBoolean(1, isDrawShadow);
			shadowColor = typedArray.getColor(6, shadowColor);
			shadowThickness = (int) Math.ceil(typedArray.getDimension(7,
					shadowThickness));
			typedArray.recycle();
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Any exception during drawing is printed and the rest of that frame's divider is skipped.
		try {
			if (null == mPaint) {
				mPaint = new Paint();
			}
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(lineColor);
			// Each drawLine is one pixel wide, so thickness comes only from the loop counts.
			mPaint.setStrokeWidth(1);
			// Starts at -1 so the first increment draws at offset 0.
			int lineSize = -1;

			int w = this.getWidth();
			int h = this.getHeight();

			if (lineDirection == HORIZONTAL) {
				if (this.lineType == SOLID_LINE) {
					// E.g. lineThickness 2 and shadowThickness 1 fill rows 0 and 1 in lineColor
					// and row 2 in shadowColor; a shorter view clips the rest.
					for (int i = 0; i < lineThickness; i++) {
						lineSize++;
						canvas.drawLine(0, lineSize, w, lineSize, mPaint);
					}
					if (isDrawShadow) {
						mPaint.setColor(shadowColor);
						for (int i = 0; i < shadowThickness; i++) {
							lineSize++;
							canvas.drawLine(0, lineSize, w, lineSize, mPaint);
						}
					}
				} else if (this.lineType == DOTTED_LINE) {
					// STROKE is needed because an open path has no area and FILL would draw
					// nothing.
					mPaint.setStyle(Paint.Style.STROKE);
					// Dashes and gaps are both dottedLineInterval long; phase 1 shifts the pattern
					// start by one pixel.
					PathEffect effects = new DashPathEffect(new float[] { dottedLineInterval, dottedLineInterval,
							dottedLineInterval, dottedLineInterval }, 1);
					mPaint.setPathEffect(effects);
					Path path = new Path();
					for (int i = 0; i < lineThickness; i++) {
						lineSize++;
						path.moveTo(0, lineSize);
						path.lineTo(w, lineSize);
						// The path keeps earlier segments, so each pass redraws all rows drawn so
						// far plus the new one.
						canvas.drawPath(path, mPaint);
					}
				}
			} else if (lineDirection == VERTICAL) {
				if (this.lineType == SOLID_LINE) {
					for (int i = 0; i < lineThickness; i++) {
						lineSize++;
						canvas.drawLine(lineSize, 0, lineSize, h, mPaint);
					}
					if (isDrawShadow) {
						mPaint.setColor(shadowColor);
						for (int i = 0; i < shadowThickness; i++) {
							lineSize++;
							canvas.drawLine(lineSize, 0, lineSize, h, mPaint);
						}
					}
				} else if (this.lineType == DOTTED_LINE) {
					mPaint.setStyle(Paint.Style.STROKE);
					PathEffect effects = new DashPathEffect(new float[] { dottedLineInterval, dottedLineInterval,
							dottedLineInterval, dottedLineInterval }, 1);
					mPaint.setPathEffect(effects);
					Path path = new Path();
					for (int i = 0; i < lineThickness; i++) {
						lineSize++;
						path.moveTo(lineSize, 0);
						path.lineTo(lineSize, h);
						canvas.drawPath(path, mPaint);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
