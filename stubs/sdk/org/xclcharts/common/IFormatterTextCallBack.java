// Stand-in for XCLCharts (not served): formats an axis label.
package org.xclcharts.common;

public interface IFormatterTextCallBack {
	String textFormatter(String value);
}
