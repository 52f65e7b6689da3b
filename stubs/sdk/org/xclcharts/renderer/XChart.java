// Stand-in for XCLCharts (not served): base of the charts: the drawing area (view size minus padding) and a label paint.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class XChart {
	protected float width;
	protected float height;
	protected float paddingLeft, paddingTop, paddingRight, paddingBottom;
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected XChart() {
		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(24);
	}

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	protected float centerX() {
		return paddingLeft + (width - paddingLeft - paddingRight) / 2f;
	}

	protected float centerY() {
		return paddingTop + (height - paddingTop - paddingBottom) / 2f;
	}

	protected float radius() {
		return Math.max(0f, Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f);
	}

	/**
	 * In this stub render returns nothing and declares no exception; in XCLCharts it returns a
	 * boolean and may throw, which is why callers there wrap it in a try block.
	 */
	public abstract void render(Canvas canvas);
}
