/*
 * Builds one TextView tab per ViewPager page and keeps the tabs in step with the pager.
 * setViewPager fills the tab row and registers a PageListener. On each page selection, that
 * listener records currentPosition, recolours the tabs, scrolls the chosen tab into view and
 * forwards the event. onDraw reads currentPosition to paint the indicator line under that tab, and
 * updateTabColors invalidates so the line moves.
 */
package com.elmelia.callname.community.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled by the adapter's page titles.
 * Tapping a tab shows its page; a line under the tab marks the current page. Page changes go on to
 * the listener given to setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Used both for the current tab's text and for the indicator line.
	 */
	private static final int SELECTED_COLOR = Color.parseColor("#00C921");
	private static final int NORMAL_COLOR = Color.parseColor("#333333");

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private final int tabPadding;

	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the tab row stretch to the strip's width when the tabs are narrower than it.
		setFillViewport(true);
		// A ViewGroup skips onDraw unless this is cleared, and the indicator line would then never
		// be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		// All tabs sit in this one container, so a tab's position is its child index here.
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Converts 2 dp to pixels for the current screen: at a density of 3, this gives 6 px.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	/** Builds the tabs from the pager's adapter; call after the pager has its adapter. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Tab state follows the pager through this listener, and the delegate gets the same events
		// from it.
		pager.addOnPageChangeListener(new PageListener());
		// Removing the old tabs lets a new pager replace them instead of adding to them.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Weight 1 over wrap content shares any spare width equally among the tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// Starts from the pager's current page, so the colours and the line are right before any
		// swipe.
		currentPosition = pager.getCurrentItem();
		updateTabColors();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void updateTabColors() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? SELECTED_COLOR : NORMAL_COLOR);
		}
		// The line is drawn in onDraw, so it moves only after this redraw request.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt returns null for an index with no tab, such as when there are no tabs, and
		// then no line is drawn.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			// The tab's left and right bounds are in the scrolled content's coordinates, so the
			// line stays under its tab while the strip scrolls.
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only forwarded: the line does not follow a swipe in progress and moves when a page
			// is selected.
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Saved before recolouring, because updateTabColors and onDraw both read it.
			currentPosition = position;
			updateTabColors();
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Scrolls so the selected tab starts at the left edge, as far as the scroll range
				// allows.
				smoothScrollTo(tab.getLeft(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
