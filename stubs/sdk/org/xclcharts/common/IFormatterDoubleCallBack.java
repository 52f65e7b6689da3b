// Stand-in for XCLCharts (not served): formats a data point's label.
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
	String doubleFormatter(Double value);
}
