// Stand-in for XCLCharts (not served): a radar chart: a web of rings (one per axis step) and spokes (one per
// category or value), the category labels, and each series as a polygon of its values (scaled to the axis
// maximum) with dots; remembers where the dots are so a touch can find the nearest one.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.DataAxis;
import org.xclcharts.renderer.PlotLegend;
import org.xclcharts.renderer.ToolTip;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class RadarChart extends XChart {
	private static final float DOT_RADIUS = 6f;

	private List<String> categories = new ArrayList<String>();
	private List<RadarData> data = new ArrayList<RadarData>();
	private final DataAxis dataAxis = new DataAxis();
	/**
	 * This stub's render never reads the legend, so hide() changes nothing on screen; XCLCharts
	 * draws a legend of the series keys unless it is hidden.
	 */
	private final PlotLegend plotLegend = new PlotLegend();
	private final ToolTip toolTip = new ToolTip();
	private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private IFormatterDoubleCallBack dotLabelFormatter;
	private boolean listenClick;
	private boolean showFocus;
	private float clickRange;
	private PointF focusPoint;
	private float focusRadius;
	private final List<PointPosition> positions = new ArrayList<PointPosition>();

	public RadarChart() {
		webPaint.setColor(Color.LTGRAY);
		webPaint.setStyle(Paint.Style.STROKE);
	}

	public void setCategories(List<String> categories) {
		this.categories = categories == null ? new ArrayList<String>() : categories;
	}

	public void setDataSource(List<RadarData> data) {
		this.data = data == null ? new ArrayList<RadarData>() : data;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public PlotLegend getPlotLegend() {
		return plotLegend;
	}

	public ToolTip getToolTip() {
		return toolTip;
	}

	public Paint getFocusPaint() {
		return focusPaint;
	}

	public void setDotLabelFormatter(IFormatterDoubleCallBack formatter) {
		this.dotLabelFormatter = formatter;
	}

	public void ActiveListenItemClick() {
		listenClick = true;
	}

	public void extPointClickRange(int range) {
		clickRange = range;
	}

	public void showClikedFocus() {
		showFocus = true;
	}

	public void showFocusPointF(PointF point, float radius) {
		focusPoint = point;
		focusRadius = radius;
	}

	/** The dot within its radius plus the click range of (x, y), or null. */
	public PointPosition getPositionRecord(float x, float y) {
		if (!listenClick) {
			return null;
		}
		for (PointPosition p : positions) {
			float dx = p.getPosition().x - x;
			float dy = p.getPosition().y - y;
			float reach = p.getRadius() + clickRange;
			if (dx * dx + dy * dy <= reach * reach) {
				return p;
			}
		}
		return null;
	}

	@Override
	public void render(Canvas canvas) {
		positions.clear();
		int count = categories.size();
		for (RadarData d : data) {
			count = Math.max(count, d.values == null ? 0 : d.values.size());
		}
		float cx = centerX();
		float cy = centerY();
		float r = radius();
		if (count < 3 || r <= 0) {
			return;
		}
		double max = dataAxis.getAxisMax() > 0 ? dataAxis.getAxisMax() : 1;
		int rings = dataAxis.getAxisSteps() > 0 ? (int) Math.max(1, Math.round(max / dataAxis.getAxisSteps())) : 1;
		for (int ring = 1; ring <= rings; ring++) {
			canvas.drawPath(polygon(cx, cy, r * ring / rings, count, null, 1), webPaint);
			canvas.drawText(dataAxis.formatLabel(max * ring / rings), cx, cy - r * ring / rings, getLabelPaint());
		}
		for (int i = 0; i < count; i++) {
			PointF end = point(cx, cy, r, count, i);
			canvas.drawLine(cx, cy, end.x, end.y, webPaint);
			if (i < categories.size()) {
				PointF at = point(cx, cy, r + getLabelPaint().getTextSize(), count, i);
				canvas.drawText(categories.get(i), at.x, at.y, getLabelPaint());
			}
		}
		for (int s = 0; s < data.size(); s++) {
			RadarData d = data.get(s);
			if (d.values == null || d.values.isEmpty()) {
				continue;
			}
			Paint area = new Paint(Paint.ANTI_ALIAS_FLAG);
			area.setColor(d.color);
			if (d.areaStyle == XEnum.DataAreaStyle.FILL) {
				area.setStyle(Paint.Style.FILL);
				area.setAlpha(100);
			} else {
				area.setStyle(Paint.Style.STROKE);
			}
			canvas.drawPath(polygon(cx, cy, r, count, d.values, max), area);
			for (int i = 0; i < d.values.size() && i < count; i++) {
				double v = d.values.get(i) == null ? 0 : d.values.get(i);
				PointF p = point(cx, cy, (float) (r * v / max), count, i);
				canvas.drawCircle(p.x, p.y, DOT_RADIUS, d.getPlotLine().getDotPaint());
				positions.add(new PointPosition(s, i, p, DOT_RADIUS));
				if (d.labelVisible) {
					String label = dotLabelFormatter == null ? Double.toString(v) : dotLabelFormatter.doubleFormatter(v);
					canvas.drawText(label, p.x, p.y - DOT_RADIUS - 2, d.getPlotLine().getDotLabelPaint());
				}
			}
		}
		if (showFocus && focusPoint != null) {
			canvas.drawCircle(focusPoint.x, focusPoint.y, focusRadius, focusPaint);
		}
		toolTip.draw(canvas);
	}

	/** Spoke i of count, starting straight up and going clockwise, at distance length from the centre. */
	private static PointF point(float cx, float cy, float length, int count, int i) {
		double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
		return new PointF((float) (cx + length * Math.cos(angle)), (float) (cy + length * Math.sin(angle)));
	}

	/** A closed polygon through the spokes; with values, each corner sits at value / max of the radius. */
	private static Path polygon(float cx, float cy, float r, int count, List<Double> values, double max) {
		Path path = new Path();
		for (int i = 0; i < count; i++) {
			double v = values == null ? max : (i < values.size() && values.get(i) != null ? values.get(i) : 0);
			PointF p = point(cx, cy, (float) (r * v / max), count, i);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		path.close();
		return path;
	}
}
