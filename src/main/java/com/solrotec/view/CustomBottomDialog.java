/*
 * Dialog that slides in at the bottom of the screen at full width over a dimmed background, with a
 * title, a message and left and right buttons from custom_dialog_bottom_layout. Both constructors
 * resolve the outermost parent Activity as context, set the window background to R.drawable.blank
 * and call show() at once. show() runs onCreate, which inflates the layout and finds the four
 * views, so the setters act on the already visible dialog; their null checks cover a lookup that
 * found no view.
 */
package com.solrotec.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elmelia.callname.R;

public class CustomBottomDialog extends Dialog {

	/**
	 * 标题的textView
	 */
	private TextView titleTv = null;
	/**
	 * 需要展示的内容textView
	 */
	private TextView contentTv = null;
	/**
	 * 左边按钮
	 */
	private Button leftBtn = null;
	/**
	 * 右边按钮
	 */
	private Button rightBtn = null;

	public CustomBottomDialog(Context context) {
		super(getParent(context));
		getWindow().setBackgroundDrawableResource(R.drawable.blank);
		show();
	}

	public CustomBottomDialog(Context context, int theme) {
		super(getParent(context), theme);
		getWindow().setBackgroundDrawableResource(R.drawable.blank);
		show();
	}

	/**
	 * get parent context
	 * 
	 * @param context
	 */
	private static Context getParent(Context context) {
		// A non-Activity context is returned unchanged.
		Context re = context;
		if (context instanceof Activity) {
			Activity a = (Activity) context;
			if (a.isChild()) {
				// Recursion climbs each isChild level, so a child embedded in a parent Activity
				// yields the top parent to host the dialog window.
				a = (Activity) getParent(a.getParent());
			}
			re = a;
		}
		return re;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; requesting a window feature after content is set throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_bottom_layout);
		initView();
		Window window = getWindow();
		// 设置窗口弹出动画:底部弹出
        window.setWindowAnimations(R.style.PopuAnimationDown);
		WindowManager.LayoutParams lp = window.getAttributes();
		// 窗口的对齐方式为底部对齐
		lp.gravity = Gravity.BOTTOM;
		// 对话框以外部分背景颜色
		lp.dimAmount = (float) 0.45;
		// 设置宽度占屏幕宽度
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The changes to lp take effect only when written back here; dimAmount 0.45 darkens the
		// content behind the dialog by 45 percent.
		window.setAttributes(lp);
	}

	/**
	 * 初始化界面元素
	 */
	private void initView() {
		titleTv = (TextView) findViewById(R.id.custom_bottom_dialog_layout_title_tv);
		contentTv = (TextView) findViewById(R.id.custom_bottom_dialog_layout_message_tv);
		leftBtn = (Button) findViewById(R.id.custom_bottom_dialog_layout_left_btn);
		rightBtn = (Button) findViewById(R.id.custom_bottom_dialog_layout_right_btn);
	}

	/**
	 * 设置dialog的标题
	 * 
	 * @param tilte
	 */
	public void setDialogTitle(String tilte) {
		if (titleTv != null) {
			titleTv.setText(tilte);
		}
	}

	/**
	 * 设置dialog的内容
	 * 
	 * @param content
	 */
	public void setDialogContent(String content) {
		if (contentTv != null) {
			contentTv.setText(content);
		}
	}

	/**
	 * 设置左边按钮
	 * 
	 * @param text
	 *            按钮text
	 * @param onClickListener
	 *            点击事件
	 */
	public void setLeftButton(String text, View.OnClickListener onClickListener) {
		if (leftBtn != null) {
			leftBtn.setText(text);
			// Replaces any earlier listener; a click does not dismiss the dialog unless the
			// listener calls dismiss().
			leftBtn.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 设置左边按钮
	 * 
	 * @param textId
	 *            文字资源id
	 * @param onClickListener
	 *            点击事件
	 */
	public void setLeftButton(int textId, View.OnClickListener onClickListener) {
		if (leftBtn != null) {
			leftBtn.setText(textId);
			leftBtn.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 设置右边按钮
	 * 
	 * @param text
	 *            按钮text
	 * @param onClickListener
	 *            点击事件
	 */
	public void setRightButton(String text, View.OnClickListener onClickListener) {
		if (rightBtn != null) {
			rightBtn.setText(text);
			rightBtn.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 设置右边按钮
	 * 
	 * @param textId
	 *            文字资源id
	 * @param onClickListener
	 *            点击事件
	 */
	public void setRightButton(int textId, View.OnClickListener onClickListener) {
		if (rightBtn != null) {
			rightBtn.setText(textId);
			rightBtn.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 设置是否可以点击外部取消dialog
	 */
	public void isCancleOnTouchOutside(boolean cancle) {
		// With true, a tap outside the dialog window cancels it.
		setCanceledOnTouchOutside(cancle);
	}
}
