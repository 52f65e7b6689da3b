/*
 * Extends ChartView with default chart paddings. The paddings are given in dp and converted to
 * pixels for the current screen. Subclasses read them through two protected getters, and each
 * getter returns a new four-slot array ordered left, top, right, bottom.
 */
package com.elmelia.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.common.DensityUtil;
import org.xclcharts.view.ChartView;

public class BundleBaseView extends ChartView{

	public BundleBaseView(Context context) {
		super(context);
	}
	
	public BundleBaseView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
	  
	public BundleBaseView(Context context, AttributeSet attrs, int defStyle){		
        super(context, attrs, defStyle);		
    }
    
	/**
	 * 获取默认柱线图的内边距
	 * @return 左、上、右、下内边距
	 */
	protected int[] getBarLnDefaultSpadding()
	{
     
		 // A fresh array is built on every call, so a caller may change its copy freely. On a
		 // 2x-density screen the 40 dp sides come out near 80 px.
		 int []ltrb = new int[4];
		 
		 ltrb[0] = DensityUtil.dip2px(getContext(), 40); //left
		 ltrb[1] = DensityUtil.dip2px(getContext(), 60);//top
		 ltrb[2] = DensityUtil.dip2px(getContext(), 20); //right 
		 ltrb[3] = DensityUtil.dip2px(getContext(), 40); //bottom
		    	        	        	
    	return ltrb;
	}
	
	/**
	 * 获取默认饼图的内边距
	 * @return 左、上、右、下内边距
	 */
	protected int[] getPieDefaultSpadding()
	{
     
		 int []ltrb = new int[4];
		 
		 // Pie charts get a taller top margin, 65 dp, than bar and line charts, with 20 dp on the
		 // other three sides.
		 ltrb[0] = DensityUtil.dip2px(getContext(), 20); //left
		 ltrb[1] = DensityUtil.dip2px(getContext(), 65);//top
		 ltrb[2] = DensityUtil.dip2px(getContext(), 20); //right 
		 ltrb[3] = DensityUtil.dip2px(getContext(), 20); //bottom
	
    	return ltrb;
	}
	
	/**
	 * 控件大小发生改变时回调
	 */
	@Override
	protected void onSizeChanged(int w,int h, int oldw, int oldh)
	{			 	
		super.onSizeChanged(w, h, oldw, oldh);				
	}
	
}
