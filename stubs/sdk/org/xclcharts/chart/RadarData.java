// Stand-in for XCLCharts (not served): one radar series: name, values, colour, filled or outlined.
package org.xclcharts.chart;

import org.xclcharts.renderer.PlotLine;
import org.xclcharts.renderer.XEnum;

import java.util.List;

public class RadarData {
	/**
	 * No stub chart reads the key, because none draws a legend; in XCLCharts the key is the series
	 * name shown in the legend.
	 */
	final String key;
	final List<Double> values;
	final int color;
	final XEnum.DataAreaStyle areaStyle;
	boolean labelVisible;
	private final PlotLine plotLine;

	public RadarData(String key, List<Double> values, int color, XEnum.DataAreaStyle areaStyle) {
		this.key = key;
		this.values = values;
		this.color = color;
		this.areaStyle = areaStyle;
		this.plotLine = new PlotLine(color);
	}

	public void setLabelVisible(boolean visible) {
		this.labelVisible = visible;
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}

	public List<Double> getLinePoint() {
		return values;
	}
}
