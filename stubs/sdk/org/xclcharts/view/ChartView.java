// Stand-in for XCLCharts (not served): a GraphicalView that can be tied to a chart for touch; touches are
// left to the subclass's own onTouchEvent.
package org.xclcharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.renderer.XChart;

public class ChartView extends GraphicalView {
	public ChartView(Context context) {
		super(context);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bindTouch(View view, XChart chart) {
	}
}
