/*
 * Shows a vertical wheel of rows from a WheelViewAdapter, with the current item in the middle row
 * between two divider lines. Any change of adapter, data, row count, cyclic mode or current item
 * goes through rebuild, which discards every row view and asks the adapter for new ones. All
 * touches are intercepted here. Drags become one-item steps through setCurrentItem, and taps jump
 * to the tapped row. Listeners run after the rows are rebuilt.
 */
package com.elmelia.widget.spineerwheellib;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.elmelia.widget.spineerwheellib.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：竖直排列的若干行，中间一行是当前条目。
 * Dragging moves the current item one row per row height (up = next item), a tap on a row makes
 * that row current. Each change is reported to the changing listeners, each drag to the scrolling
 * listeners.
 */
public class AbstractWheel extends LinearLayout {

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	/**
	 * With 5 rows, row 2 is the middle row holding the current item.
	 */
	private int mVisibleItems = 5;
	private boolean mCyclic;
	private Interpolator mInterpolator;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint mLinePaint = new Paint();
	private final int mTouchSlop;
	private float mDownY;
	/**
	 * Y of the last row step; steps are measured from here, so movement short of a full row
	 * carries into the next step.
	 */
	private float mLastY;
	private boolean mScrolling;

	/**
	 * Data changes rebuild without a slide; rebuild also clamps the current item if the data
	 * shrank.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild(0);
		}

		@Override
		public void onInvalidated() {
			rebuild(0);
		}
	};

	public AbstractWheel(Context context) {
		this(context, null);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Moves the observer from the old adapter to the new one, so only the current adapter triggers
	 * rebuilds.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		rebuild(0);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Out-of-range indexes are ignored unless the wheel is cyclic, where they wrap around.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int direction = index > mCurrentItem ? 1 : -1;
		if (mCyclic) {
			// Double modulo wraps negatives too: with 12 items, -1 becomes 11 and 12 becomes 0.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		// Rows are rebuilt before listeners run, so listeners see the new rows.
		rebuild(direction);
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		rebuild(0);
	}

	public void setCyclic(boolean isCyclic) {
		mCyclic = isCyclic;
		rebuild(0);
	}

	/**
	 * Used for the short slide of the rows when the current item moves by one.
	 */
	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/**
	 * Lays out mVisibleItems rows with the current item in the middle row. direction (1 next, -1
	 * previous, 0 none) slides the new rows in from that side.
	 */
	private void rebuild(int direction) {
		removeAllViews();
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// Clamps to the last item when the data shrank below the current index.
		if (mCurrentItem >= count) {
			mCurrentItem = count - 1;
		}
		int half = mVisibleItems / 2;
		for (int row = 0; row < mVisibleItems; row++) {
			// With 5 rows and current 7, rows show items 5 to 9; in a non-cyclic wheel, indexes
			// outside the data get the adapter's empty item.
			int index = mCurrentItem + row - half;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			}
			View item = (index >= 0 && index < count) ? mAdapter.getItem(index, null, this)
					: mAdapter.getEmptyItem(null, this);
			item.setAlpha(row == half ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		float rowHeight = rowHeight();
		// Slides only with an interpolator and after layout: each row starts one row height toward
		// direction and animates back over 200 ms.
		if (direction != 0 && mInterpolator != null && rowHeight > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.setTranslationY(direction * rowHeight);
				child.animate().translationY(0).setDuration(200).setInterpolator(mInterpolator);
			}
		}
	}

	private float rowHeight() {
		// 0 before layout or with no rows, which turns off the dividers and touch steps.
		return getChildCount() == 0 ? 0 : (float) getHeight() / getChildCount();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float rowHeight = rowHeight();
		if (rowHeight > 0) {
			int half = mVisibleItems / 2;
			// With 5 rows of 40 px, the lines sit at y 80 and 120.
			canvas.drawLine(0, half * rowHeight, getWidth(), half * rowHeight, mLinePaint);
			canvas.drawLine(0, (half + 1) * rowHeight, getWidth(), (half + 1) * rowHeight, mLinePaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		float rowHeight = rowHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastY = y;
			mScrolling = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling && Math.abs(y - mDownY) > mTouchSlop) {
				mScrolling = true;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (mScrolling && rowHeight > 0) {
				// Each full row height moved up advances one item; with 40 px rows, a 90 px upward
				// move gives two steps and leaves 10 px. Steps past the end of a non-cyclic wheel
				// are ignored by setCurrentItem, but mLastY still moves.
				while (mLastY - y >= rowHeight) {
					setCurrentItem(mCurrentItem + 1);
					mLastY -= rowHeight;
				}
				while (y - mLastY >= rowHeight) {
					setCurrentItem(mCurrentItem - 1);
					mLastY += rowHeight;
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mScrolling) {
				mScrolling = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP && rowHeight > 0) {
				// Tap: with 5 rows, a tap in row 4 moves forward by 2.
				int row = (int) (y / rowHeight);
				setCurrentItem(mCurrentItem + row - mVisibleItems / 2);
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
