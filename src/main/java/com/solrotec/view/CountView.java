/*
 * TextView that counts up to a number: showNumberWithAnimation lets ObjectAnimator drive the
 * "number" property from 0 to the value over duration milliseconds, and each frame goes through
 * setNumber to redraw the text.
 */
package com.solrotec.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

@SuppressLint("NewApi")
public class CountView extends TextView{
	float number;  
	int duration = 1500;// 变化效果时间  
	/** 
	 * 初始化 
	 * 
	 * @param context 
	 * @param attrs 
	 */  
	public CountView(Context context, AttributeSet attrs) {  
		super(context, attrs);
	}  

	/** 
	 * 显示数字变化动画 
	 * 
	 * @param value 
	 */  
	public void showNumberWithAnimation(float value) {  
		// ObjectAnimator:可以针对任意对象任意属性，创建属性变化动画
		ObjectAnimator numberAnim = ObjectAnimator.ofFloat(this, "number", 0,value);
		// 指定动画的执行时间
		numberAnim.setDuration(duration);  
		// 设置动画的加速器
		numberAnim.setInterpolator(new AccelerateDecelerateInterpolator());  
		// 开始执行动画
		numberAnim.start();
		// 设置控件显示的内容
		setNumber(value);
	}  

	public float getNumber() {  
		return number;  
	}  

	/**
	 * ObjectAnimator finds this setter by the property name "number", so renaming it stops the
	 * animation; the cast truncates, e.g. 3.9 shows "3".
	 */
	public void setNumber(float number) {  
		this.number = number;  
		// 更新UI
		setText(String.valueOf((int) number));  
	} 
}
