/*
 * Draws a radar chart. onDraw spaces one axis per title evenly around the centre, starting
 * straight up and going clockwise. It draws five grid rings, then the spokes with their titles,
 * and finally fills the value polygon. polygon builds both the grid rings (values null, full
 * radius) and the data shape (each vertex scaled by its value). The setters only store the values
 * and do not call invalidate, so new data appears on the next redraw.
 */
package com.elmelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 雷达图：每个标题一根轴，轴上的点是 data[i] / maxValue，画成一个半透明的多边形，背后是 5 层网格。
 */
public class RadarView extends View {

	/**
	 * Number of grid rings. Ring k sits at radius * k / LAYERS, so with 5 the rings fall at 20%,
	 * 40%, 60%, 80% and 100% of the radius.
	 */
	private static final int LAYERS = 5;

	/**
	 * The value that reaches the outer ring. It defaults to 1, so data already in 0..1 needs no
	 * setMaxValue.
	 */
	private double mMaxValue = 1;
	private double[] mData = new double[0];
	private String[] mTitles = new String[0];
	private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadarView(Context context) {
		this(context, null);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWebPaint.setColor(Color.LTGRAY);
		mWebPaint.setStyle(Paint.Style.STROKE);
		mValuePaint.setColor(Color.parseColor("#1E88E5"));
		mValuePaint.setAlpha(150);
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setMaxValue(double maxValue) {
		mMaxValue = maxValue;
	}

	public void setData(double[] data) {
		mData = data;
	}

	public void setTitles(String[] titles) {
		mTitles = titles;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mTitles.length;
		// Fewer than three axes cannot form a polygon, so nothing is drawn. The axis count comes
		// from titles, not from data.
		if (count < 3) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Leaves two text heights between the outer ring and the shorter half-side, as room for
		// the titles. For example, a 400x300 px view with 24 px text gives radius = 150 - 48 =
		// 102.
		float radius = Math.min(cx, cy) - mTextPaint.getTextSize() * 2;
		double angle = 2 * Math.PI / count;

		for (int layer = 1; layer <= LAYERS; layer++) {
			canvas.drawPath(polygon(cx, cy, radius * layer / LAYERS, angle, null), mWebPaint);
		}
		for (int i = 0; i < count; i++) {
			// x uses sin and y uses minus cos, because screen y grows downward. This puts axis 0
			// straight above the centre and turns clockwise, so with 4 titles axis 1 points right.
			float x = (float) (cx + radius * Math.sin(angle * i));
			float y = (float) (cy - radius * Math.cos(angle * i));
			canvas.drawLine(cx, cy, x, y, mWebPaint);
			// Each title sits one text height beyond the outer ring, on its axis's bearing.
			float tx = (float) (cx + (radius + mTextPaint.getTextSize()) * Math.sin(angle * i));
			float ty = (float) (cy - (radius + mTextPaint.getTextSize()) * Math.cos(angle * i));
			// drawText puts the baseline at y, so adding a third of the text size roughly centres
			// the text on its point.
			canvas.drawText(mTitles[i], tx, ty + mTextPaint.getTextSize() / 3, mTextPaint);
		}
		canvas.drawPath(polygon(cx, cy, radius, angle, mData), mValuePaint);
	}

	/**
	 * The polygon through the axes at radius, each scaled by values[i] / max when values is given.
	 */
	private Path polygon(float cx, float cy, float radius, double angle, double[] values) {
		Path path = new Path();
		for (int i = 0; i < mTitles.length; i++) {
			double scale = 1;
			if (values != null) {
				// A missing value (data shorter than titles) or a maximum of 0 or less gives scale
				// 0, which pulls that vertex to the centre. Values above the maximum are capped at
				// the outer ring: with max 100, a value of 40 gives 0.4 and 150 gives 1.
				scale = i < values.length && mMaxValue > 0 ? Math.min(1, values[i] / mMaxValue) : 0;
			}
			float x = (float) (cx + radius * scale * Math.sin(angle * i));
			float y = (float) (cy - radius * scale * Math.cos(angle * i));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		// Joins the last vertex back to the first so the shape can be filled.
		path.close();
		return path;
	}
}
