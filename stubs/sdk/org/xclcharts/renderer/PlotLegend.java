// Stand-in for XCLCharts (not served): the legend switch; the stand-in draws no legend either way.
package org.xclcharts.renderer;

public class PlotLegend {
	private boolean visible = true;

	public void hide() {
		visible = false;
	}

	public boolean isVisible() {
		return visible;
	}
}
