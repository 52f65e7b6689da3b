/*
 * LinearLayout that calls OnLayoutListener.layout() once after its height shrinks, which it treats
 * as the soft keyboard opening: onSizeChanged sets isSoftKeyBroad and the following onLayout fires
 * the listener and clears it.
 */
package com.solrotec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class ResizeLayout  extends LinearLayout{

	private boolean isSoftKeyBroad=false;
    private OnLayoutListener layoutListener;
	public ResizeLayout(Context context) {
		super(context);
		 // Turns off saving and restoring of this view's instance state.
		 this.setSaveEnabled(false);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSaveEnabled(false);
	}

	public ResizeLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.setSaveEnabled(false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		// E.g. height 1200 to 700 sets the flag and 700 to 1200 clears it; the first sizing has
		// oldh 0, so it stays false.
		if (h < oldh) {// 高度变小视为软键盘弹出
			isSoftKeyBroad = true;
		} else {
			isSoftKeyBroad = false;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (layoutListener != null && isSoftKeyBroad) {
			layoutListener.layout();

			// Cleared so one shrink triggers the listener only once, even across later layout
			// passes.
			isSoftKeyBroad = false;

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	public interface OnLayoutListener {
		void layout();
	}

	public void setOnLayoutListener(OnLayoutListener listener) {
		this.layoutListener = listener;
	}
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}
}
