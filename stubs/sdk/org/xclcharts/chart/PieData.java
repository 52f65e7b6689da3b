// Stand-in for XCLCharts (not served): one slice: label, percentage (0-100) and colour.
package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;

public class PieData {
	final String label;
	final double percentage;
	final int color;
	XEnum.SliceLabelStyle labelStyle = XEnum.SliceLabelStyle.INSIDE;
	int labelColor;

	public PieData(String label, double percentage, int color) {
		this.label = label;
		this.percentage = percentage;
		this.color = color;
		this.labelColor = color;
	}

	public void setCustLabelStyle(XEnum.SliceLabelStyle style, int color) {
		this.labelStyle = style;
		this.labelColor = color;
	}
}
