/*
 * Wraps an AlertDialog that is shown, set non-cancelable and given the alert_picker_dialog layout
 * as soon as it is constructed, then exposes setters for title, message, background, an added
 * content view and up to three buttons. All buttons start invisible; showing the left or right one
 * reveals both side buttons and hides the middle one, showing the middle one hides both sides, so
 * the last call decides the layout.
 */
package com.solrotec.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.callname.R;

public class MyAlertDialog {
	Context context;
	AlertDialog ad;//弹出框
	TextView titleView;
	TextView messageView;//提示信息
	Button leftBtn;//左边按钮
	Button middleBtn;//中间按钮
	Button rightBtn;//右边按钮

	RelativeLayout buttonLayout;
	RelativeLayout contentLayout;
	RelativeLayout frame_layout;
	public MyAlertDialog(Context con) {
		context = con;
		//创建dialog
		ad = new AlertDialog.Builder(context).create();
		//设置为不能取消
		ad.setCancelable(false);
		//显示dialog
		ad.show();
		//获取window
		Window window = ad.getWindow();	
		//设置window显示的view			
		window.setContentView(R.layout.alert_picker_dialog);

		// Views are looked up after setContentView, which comes after show() because AlertDialog
		// installs its own content when first shown and would otherwise replace this layout.
		titleView = (TextView)window.findViewById(R.id.title);
		messageView = (TextView)window.findViewById(R.id.message);
		buttonLayout = (RelativeLayout)window.findViewById(R.id.buttonLayout);
		contentLayout = (RelativeLayout)window.findViewById(R.id.content_view);
		frame_layout = (RelativeLayout) window.findViewById(R.id.frame_layout);

		leftBtn = (Button)window.findViewById(R.id.btn_left);
		middleBtn = (Button)window.findViewById(R.id.btn_middle);
		rightBtn = (Button)window.findViewById(R.id.btn_right);

		// INVISIBLE rather than GONE keeps each button's space in the layout.
		leftBtn.setVisibility(View.INVISIBLE);
		middleBtn.setVisibility(View.INVISIBLE);
		rightBtn.setVisibility(View.INVISIBLE);
	}
	public void setBackGround(int resid){
		frame_layout.setBackgroundResource(resid);
	}
	public void setBackColor(int color){
		frame_layout.setBackgroundColor(color);
	}
	public void setTitle(int resId)
	{
		titleView.setText(resId);
	}
	public void setTitle(String title)
	{
		titleView.setText(title);
	}
	public void setMessage(int resId)
	{
		messageView.setText(resId);
		messageView.setVisibility(View.VISIBLE);
	}
	//add a View
	public void setView(View v){

		// Each call adds another child; earlier views stay.
		contentLayout.addView(v);
	}
	public void setMessage(String message)
	{
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}
	public void setLeftButton(String text, View.OnClickListener listener)
	{
		leftBtn.setText(text);
		leftBtn.setOnClickListener(listener);
		leftBtn.setVisibility(View.VISIBLE);
		middleBtn.setVisibility(View.INVISIBLE);
		// The right button also becomes visible with whatever text and listener it already had.
		rightBtn.setVisibility(View.VISIBLE);
	}
	public void setRightButton(String text, View.OnClickListener listener)
	{
		rightBtn.setText(text);
		rightBtn.setOnClickListener(listener);
		rightBtn.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		middleBtn.setVisibility(View.INVISIBLE);
	}
	public void setMiddleButton(String text, View.OnClickListener listener)
	{
		middleBtn.setText(text);
		middleBtn.setOnClickListener(listener);
		middleBtn.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.INVISIBLE);
		rightBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Since the dialog is not cancelable, this is the only way in this class to close it.
	 */
	public void dismiss()
	{
		ad.dismiss();
	}

}
