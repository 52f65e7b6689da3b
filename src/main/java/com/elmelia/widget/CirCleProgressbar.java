/*
 * Shows a single value as a circular progress chart drawn by an XCL-Charts CircleChart.
 * setGressNum fills the data list with one slice, and chartRender hands that list, the info text
 * and the paint colours to the chart. onSizeChanged sets the drawing range and render draws. Every
 * constructor seeds the value 0 and then runs chartRender, so the view starts configured. A later
 * setmDataInfo only changes the field until chartRender runs again.
 */
package com.elmelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import java.util.LinkedList;

import org.xclcharts.chart.CircleChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.view.GraphicalView;

public class CirCleProgressbar extends GraphicalView {

	private String TAG = "CirCleProgressbar";
	/**
	 * 圆形图表
	 */
	private CircleChart chart = new CircleChart();
	
	/**
	 * 图表数据
	 */
	private LinkedList<PieData> mlPieData = new LinkedList<PieData>();
		
	/**
	 * 数据信息
	 */
	private String mDataInfo = "正常";
	
	public CirCleProgressbar(Context context) {
		super(context);

        setGressNum(0);
        chartRender();
	}

	public CirCleProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);

        setGressNum(0);
        chartRender();
	}
	
	public CirCleProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        setGressNum(0);
        chartRender();
	}	
	
	public void setmDataInfo(String mDataInfo) {
		this.mDataInfo = mDataInfo;
	}

	/**
	 * 控件大小发生改变时回调
	 */
	@Override
	protected void onSizeChanged(int w,int h, int oldw, int oldh){
					
		super.onSizeChanged(w, h, oldw, oldh);
		
		//设置图表绘制范围
		chart.setChartRange(w,h);
		
	}
	
	public void setGressNum(int n) {
		// Clearing first keeps exactly one slice: setGressNum(75) leaves a single orange slice
		// with value 75 and label "75", drawn inside the slice in red.
		mlPieData.clear();
		int color=Color.parseColor
				("#FFA500");
		 PieData pieData = new PieData(Integer.toString(n), n, color);
		 pieData.setCustLabelStyle(XEnum.SliceLabelStyle.INSIDE, Color.RED);
		mlPieData.add(pieData);
	}
	
	//设置图表数据与画笔颜色
    public void chartRender(){
        try {        	       	
    		
    		// Errors while configuring the chart are logged under TAG instead of being thrown to
    		// the caller.
    		chart.setAttributeInfo(mDataInfo);
    		chart.setDataSource(mlPieData); 	
    		chart.getBgCirclePaint().setColor(Color.GRAY);
    		chart.getLabelPaint().setColor(Color.parseColor("#FFA500"));
    		chart.getFillCirclePaint().setColor(Color.WHITE);
    		chart.getDataInfoPaint().setColor(Color.BLACK);
        } catch (Exception e) {
			Log.e(TAG, e.toString());
		}
    }
	
	@Override
	public void render(Canvas canvas){
        // A failure while drawing is logged in the same way rather than propagated out of render.
        try {        	        		        	
        	chart.render(canvas); 
        } catch (Exception e) {
			Log.e(TAG, e.toString());
		}       
    }
}
