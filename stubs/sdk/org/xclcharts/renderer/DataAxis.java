// Stand-in for XCLCharts (not served): the value axis: its maximum, step between rings and label format.
package org.xclcharts.renderer;

import org.xclcharts.common.IFormatterTextCallBack;

public class DataAxis {
	double axisMax = 100;
	double axisSteps = 20;
	int tickLabelMargin;
	IFormatterTextCallBack labelFormatter;

	public void setAxisMax(double axisMax) {
		this.axisMax = axisMax;
	}

	public void setAxisSteps(double axisSteps) {
		this.axisSteps = axisSteps;
	}

	public void setTickLabelMargin(int margin) {
		this.tickLabelMargin = margin;
	}

	public void setLabelFormatter(IFormatterTextCallBack formatter) {
		this.labelFormatter = formatter;
	}

	public double getAxisMax() {
		return axisMax;
	}

	public double getAxisSteps() {
		return axisSteps;
	}

	/** The label for a ring value, through the formatter when one is set. */
	public String formatLabel(double value) {
		String text = Double.toString(value);
		return labelFormatter == null ? text : labelFormatter.textFormatter(text);
	}
}
