/*
 * Shows a row of equal-width text tabs whose colors, text size and top icons follow the current
 * index, and paints a bottom line and an indicator bar under the current tab. setTabData rebuilds
 * the children, and updateTabs restyles child i from entity i, so the list and the children must
 * stay the same length. Style setters go through updateTabs, draw-only setters just invalidate,
 * and dispatchDraw paints over the children afterwards.
 */
package com.elmelia.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmelia.widget.tablayout.listener.CustomTabEntity;
import com.elmelia.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 一排等宽的文字标签，当前标签文字变色、下面画指示条，底部可画一条分隔线。
 */
public class CommonTabLayout extends LinearLayout {

	/**
	 * Held by reference from setTabData, not copied; updateTabs reads icons from it by child
	 * index.
	 */
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
	private int mCurrentTab;
	private OnTabSelectListener mListener;
	private int mIndicatorColor = Color.parseColor("#1E88E5");
	private int mTextSelectColor = Color.parseColor("#1E88E5");
	private int mTextUnselectColor = Color.parseColor("#666666");
	private int mUnderlineColor = Color.LTGRAY;
	/**
	 * In dp and 0 by default, so no bottom line is drawn until setUnderlineHeight gives a positive
	 * value.
	 */
	private float mUnderlineHeight;
	private float mTextSize = 15;
	private boolean mIconVisible = true;
	private final Paint mPaint = new Paint();

	public CommonTabLayout(Context context) {
		this(context, null);
	}

	public CommonTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	/**
	 * Converts dp to pixels with the screen density; at density 3, dp(10) gives 30 pixels of tab
	 * padding.
	 */
	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
		mTabEntities = tabEntities;
		removeAllViews();
		for (int i = 0; i < tabEntities.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(tabEntities.get(i).getTabTitle());
			int padding = (int) dp(10);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Compares with the current index at tap time; on another tab the state is
					// updated before onTabSelect runs, so the listener already sees the new
					// getCurrentTab.
					if (position == mCurrentTab) {
						if (mListener != null) {
							mListener.onTabReselect(position);
						}
					} else {
						setCurrentTab(position);
						if (mListener != null) {
							mListener.onTabSelect(position);
						}
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly: four tabs on a 400-pixel row get 100
			// pixels each.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		updateTabs();
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		mListener = listener;
	}

	/**
	 * Marks the tab without calling the listener.
	 */
	public void setCurrentTab(int currentTab) {
		mCurrentTab = currentTab;
		updateTabs();
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	public void setIndicatorColor(int indicatorColor) {
		mIndicatorColor = indicatorColor;
		invalidate();
	}

	public void setTextSelectColor(int textSelectColor) {
		mTextSelectColor = textSelectColor;
		updateTabs();
	}

	public void setTextUnselectColor(int textUnselectColor) {
		mTextUnselectColor = textUnselectColor;
		updateTabs();
	}

	public void setUnderlineColor(int underlineColor) {
		mUnderlineColor = underlineColor;
		invalidate();
	}

	/**
	 * In dp.
	 */
	public void setUnderlineHeight(float underlineHeight) {
		mUnderlineHeight = underlineHeight;
		invalidate();
	}

	/**
	 * In sp.
	 */
	public void setTextsize(float textsize) {
		mTextSize = textsize;
		updateTabs();
	}

	public void setIconVisible(boolean iconVisible) {
		mIconVisible = iconVisible;
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == mCurrentTab;
			tab.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
			CustomTabEntity entity = mTabEntities.get(i);
			int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
			// The icon goes in the top slot above the title; 0 leaves that slot empty, which is
			// also what hiding icons does.
			tab.setCompoundDrawablesWithIntrinsicBounds(0, mIconVisible ? icon : 0, 0, 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int height = getHeight();
		if (mUnderlineHeight > 0) {
			mPaint.setColor(mUnderlineColor);
			// A 1 dp line at density 2 on a 96-pixel view fills rows 94 to 96 across the full
			// width.
			canvas.drawRect(0, height - dp(mUnderlineHeight), getWidth(), height, mPaint);
		}
		// getChildAt yields null for an index outside the children, such as before setTabData, so
		// no indicator is drawn then; otherwise the bar is 2 dp tall over the current tab's span.
		View current = getChildAt(mCurrentTab);
		if (current != null) {
			mPaint.setColor(mIndicatorColor);
			canvas.drawRect(current.getLeft(), height - dp(2), current.getRight(), height, mPaint);
		}
	}
}
