// Stand-in for XCLCharts (not served): the style choices the charts take.
package org.xclcharts.renderer;

public class XEnum {
	public enum SliceLabelStyle {
		INSIDE, OUTSIDE, HIDE
	}

	public enum DataAreaStyle {
		FILL, STROKE
	}
}
