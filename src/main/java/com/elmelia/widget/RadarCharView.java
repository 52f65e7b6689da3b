/*
 * Draws a radar chart with the XCL-Charts RadarChart and lets the user tap a data point to
 * highlight it. Each constructor runs chartLabels, chartDataSet and chartRender in that order and
 * then bindTouch, so the chart is configured with the labels, series and axis maximum in effect at
 * construction. render hands drawing to the chart, and onSizeChanged gives it the view size. When
 * a finger lifts, the point is hit-tested against the chart's recorded point positions. A hit
 * draws a focus ring and a two-line tooltip and requests a redraw.
 */
package com.elmelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.RadarChart;
import org.xclcharts.chart.RadarData;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

public class RadarCharView extends BundleBaseView {
	private String TAG = "RadarChart01View";
	private RadarChart chart = new RadarChart();

	private List<String> labels = new LinkedList<String>();

	/* 图表数据源 */
	private List<RadarData> chartData = new LinkedList<RadarData>();

	/* 图表显示提示框的画笔 */
	private Paint mPaintTooltips = new Paint(Paint.ANTI_ALIAS_FLAG);


	LinkedList<Double> dataSeriesA;
	private LinkedList<Double> dataSeriesB = new LinkedList<Double>();

	/**
	 * Top of the data axis. It also sets the starting values of the first series and the step
	 * between axis rings.
	 */
	private int axisMax = 100;

	public RadarCharView(Context context) {
		super(context);
		initView();
	}

	public RadarCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RadarCharView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void setLabels(List<String> labels){
		this.labels = labels;
	}

	/**
	 * chartDataSet must fill chartData before chartRender passes that list to setDataSource.
	 * bindTouch runs last, on the configured chart.
	 */
	private void initView() {
		chartLabels();
		chartDataSet();
		chartRender();

		bindTouch(this, chart);
	}
	@SuppressWarnings("static-access")
	public void chartLabels(){
	}
	public void setDataSeriesB( LinkedList<Double> dataSeriesB){
		this.dataSeriesB = dataSeriesB;
	}

	public LinkedList<Double> getDataSeriesA(){
		return dataSeriesA;
	}

	public void setDataSeriesA( LinkedList<Double> dataSeriesA){
		this.dataSeriesA = dataSeriesA;
	}

	@SuppressWarnings("static-access")
	public void chartDataSet() {

		LinkedList<Double> dataSeriesA  = new LinkedList<Double>();

		// Five equal values of axisMax / 3.0 each; with the default of 100, each is about 33.33.
		dataSeriesA.add(axisMax/3.0);
		dataSeriesA.add(axisMax/3.0);
		dataSeriesA.add(axisMax/3.0);
		dataSeriesA.add(axisMax/3.0);
		dataSeriesA.add(axisMax/3.0);

		RadarData lineData = new RadarData("现状", dataSeriesA,
				Color.parseColor("#FFA500"),XEnum.DataAreaStyle.FILL);
		lineData.setLabelVisible(false);

		// The second series wraps whatever dataSeriesB list is held when this runs. During
		// construction that is the empty list from the field initializer.
		RadarData lineData2 = new RadarData("短期目标",dataSeriesB,Color.GRAY,XEnum.DataAreaStyle.FILL);

		lineData2.getPlotLine().getDotPaint().setColor(0xFF000000);
		lineData2.setLabelVisible(true);
		lineData2.setLabelVisible(false);
		lineData2.getPlotLine().getDotLabelPaint().setTextSize(30);
		// The order of series in chartData is the data ID that triggerClick uses to find a tapped
		// point: 0 for the first series and 1 for the second.
		chartData.add(lineData);
		chartData.add(lineData2);

	}

	public int getAxisMax(){
		return this.axisMax;
	}

	public void setAxisMax( int axisMax){
		this.axisMax = axisMax;
	}

	public void chartRender() {
		try {

			// Only the left and right padding come from the base class's default array; top and
			// bottom are zero.
			int[] ltrb = getPieDefaultSpadding();
			chart.setPadding(ltrb[0], 0, ltrb[2], 0);
			chart.setCategories(labels);
			// 设置标签
			chart.getLabelPaint().setTextSize(20);
			chart.setDataSource(chartData);
			// 允许显示点击层
			chart.ActiveListenItemClick();
			// 扩大点击范围
			chart.extPointClickRange(50);
			// 显示提示
			chart.showClikedFocus();
			chart.getPlotLegend().hide();
			// 轴数据源
			chart.getDataAxis().setAxisMax(axisMax);
			// Integer division: an axisMax of 100 gives a step of 20, which is five rings, and an
			// axisMax below 5 gives a step of 0.
			chart.getDataAxis().setAxisSteps(axisMax / 5);
			chart.getDataAxis().setTickLabelMargin(50);
			chart.getDataAxis().setLabelFormatter(
					new IFormatterTextCallBack() {
						@Override
						public String textFormatter(String value) {
							Double tmp = Double.parseDouble(value);
							DecimalFormat df = new DecimalFormat("#0");
							String label = "";
							return label;
						}
					});

			// The "#0" pattern rounds point labels to whole numbers, so 33.333 shows as "33".
			chart.setDotLabelFormatter(new IFormatterDoubleCallBack() {

				@Override
				public String doubleFormatter(Double value) {
					DecimalFormat df = new DecimalFormat("#0");
					String label = "" + df.format(value).toString();
					return label;
				}
			});
		} catch (Exception e) {
			// An exception logs here, and every configuration step after the failing one is
			// skipped.
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true for every action keeps the gesture coming to this view. Only the lift
		// runs the hit test.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			triggerClick(event.getX(), event.getY());
		}
		return true;
	}

	private void triggerClick(float x, float y) {
		PointPosition record = chart.getPositionRecord(x, y);
		if (null == record)
			return;

		// A data ID from the position record that falls beyond the series list returns without any
		// change.
		if (record.getDataID() >= chartData.size()) return;

		RadarData lData = chartData.get(record.getDataID());
		// The data child ID indexes the tapped point within its series.
		Double lValue = lData.getLinePoint().get(record.getDataChildID());

		float r = record.getRadius();
		// The focus ring radius is 1.5 times the recorded point radius, so r = 10 gives 15.
		chart.showFocusPointF(record.getPosition(), 0.5f * r + r);
		chart.getFocusPaint().setStyle(Paint.Style.STROKE);
		chart.getFocusPaint().setStrokeWidth(3);
		chart.getFocusPaint().setColor(Color.YELLOW);

		mPaintTooltips.setColor(Color.RED);

		// The tooltip is anchored at the touch point. invalidate then makes render draw the focus
		// ring and the tooltip.
		chart.getToolTip().setCurrentXY(x, y);
		chart.getToolTip().addToolTip(" 点击", mPaintTooltips);
		chart.getToolTip().addToolTip(
				" Current Value:" + Double.toString(lValue), mPaintTooltips);

		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// After the base handling, the chart's drawing area is set to the full new width and
		// height.
		super.onSizeChanged(w, h, oldw, oldh);
		// 图所占范围大小
		chart.setChartRange(w, h);

	}

}
