// Stand-in for XCLCharts (not served): the paints of a series' dots and dot labels.
package org.xclcharts.renderer;

import android.graphics.Paint;

public class PlotLine {
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PlotLine(int color) {
		dotPaint.setColor(color);
		dotLabelPaint.setColor(color);
		dotLabelPaint.setTextAlign(Paint.Align.CENTER);
		dotLabelPaint.setTextSize(20);
	}

	public Paint getDotPaint() {
		return dotPaint;
	}

	public Paint getDotLabelPaint() {
		return dotLabelPaint;
	}
}
