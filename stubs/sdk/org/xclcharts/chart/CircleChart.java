// Stand-in for XCLCharts (not served): a ring: a background circle, an arc for the first slice's
// percentage from 12 o'clock, an inner filled circle, the slice label in the middle and the info text below it.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XChart;

import java.util.List;

public class CircleChart extends XChart {
	private final Paint bgCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dataInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<PieData> data;
	private String attributeInfo = "";

	public CircleChart() {
		bgCirclePaint.setColor(Color.LTGRAY);
		fillCirclePaint.setColor(Color.WHITE);
		dataInfoPaint.setColor(Color.BLACK);
		dataInfoPaint.setTextAlign(Paint.Align.CENTER);
		dataInfoPaint.setTextSize(22);
	}

	public void setAttributeInfo(String info) {
		this.attributeInfo = info == null ? "" : info;
	}

	public void setDataSource(List<PieData> data) {
		this.data = data;
	}

	public Paint getBgCirclePaint() {
		return bgCirclePaint;
	}

	public Paint getFillCirclePaint() {
		return fillCirclePaint;
	}

	public Paint getDataInfoPaint() {
		return dataInfoPaint;
	}

	@Override
	public void render(Canvas canvas) {
		float cx = centerX();
		float cy = centerY();
		float r = radius();
		if (r <= 0) {
			return;
		}
		canvas.drawCircle(cx, cy, r, bgCirclePaint);
		PieData slice = data == null || data.isEmpty() ? null : data.get(0);
		if (slice != null) {
			arcPaint.setColor(slice.color);
			float sweep = (float) (Math.max(0, Math.min(100, slice.percentage)) * 3.6);
			canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, sweep, true, arcPaint);
		}
		canvas.drawCircle(cx, cy, r * 0.8f, fillCirclePaint);
		if (slice != null) {
			canvas.drawText(slice.label, cx, cy, getLabelPaint());
		}
		canvas.drawText(attributeInfo, cx, cy + getLabelPaint().getTextSize(), dataInfoPaint);
	}
}
