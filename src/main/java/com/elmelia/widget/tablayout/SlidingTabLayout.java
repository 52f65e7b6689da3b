/*
 * Puts a CommonTabLayout inside a horizontal scroll view and ties it to a ViewPager both ways: a
 * tap on another tab turns the pager, and each page change marks that tab and scrolls it toward
 * the middle. Tabs carry only the adapter's titles, with a null title shown as empty text, and no
 * icons.
 */
package com.elmelia.widget.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.elmelia.widget.tablayout.listener.CustomTabEntity;
import com.elmelia.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 跟随 ViewPager 的标签栏：标签文字取自适配器的 getPageTitle，点标签翻页，翻页后标签跟着变。
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private final CommonTabLayout mTabs;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to at least the viewport width, so the weighted tabs share it
		// evenly when they fit.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		mTabs = new CommonTabLayout(context);
		mTabs.setIconVisible(false);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Call after the pager has its adapter.
	 */
	public void setViewPager(final ViewPager viewPager) {
		PagerAdapter adapter = viewPager.getAdapter();
		ArrayList<CustomTabEntity> entities = new ArrayList<CustomTabEntity>();
		for (int i = 0; i < adapter.getCount(); i++) {
			final CharSequence title = adapter.getPageTitle(i);
			entities.add(new CustomTabEntity() {
				@Override
				public String getTabTitle() {
					return title == null ? "" : title.toString();
				}

				@Override
				public int getTabSelectedIcon() {
					return 0;
				}

				@Override
				public int getTabUnselectedIcon() {
					return 0;
				}
			});
		}
		mTabs.setTabData(entities);
		mTabs.setCurrentTab(viewPager.getCurrentItem());
		mTabs.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Turning the pager fires onPageSelected below, which marks the tab again and
				// scrolls to it.
				viewPager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTabs.setCurrentTab(position);
				View tab = mTabs.getChildAt(position);
				if (tab != null) {
					// Centers the tab: with left 300, width 100 and a 400-pixel view, it scrolls
					// to 300 - 150 = 150.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			}
		});
	}
}
