package com.elmelia.widget.slidingdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉：第一个子 View 是把手，第二个是内容。
 * Closed, only the handle shows; a tap on the handle opens the content, a tap on the content's own
 * background (or closeDrawerHandler) closes it again. Both changes are reported to the
 * OnOpenSateListener.
 */
public class Drawer extends LinearLayout {

	public interface OnOpenSateListener {
		void openDrawer();

		void closeDrawer();
	}

	private boolean mOpen;
	private OnOpenSateListener mListener;

	public Drawer(Context context) {
		this(context, null);
	}

	public Drawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				open();
			}
		});
		getChildAt(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDrawerHandler();
			}
		});
		getChildAt(1).setVisibility(GONE);
	}

	public void setOnOpenSateListener(OnOpenSateListener listener) {
		mListener = listener;
	}

	public boolean isOpen() {
		return mOpen;
	}

	private void open() {
		mOpen = true;
		getChildAt(1).setVisibility(VISIBLE);
		if (mListener != null) {
			mListener.openDrawer();
		}
	}

	public void closeDrawerHandler() {
		mOpen = false;
		getChildAt(1).setVisibility(GONE);
		if (mListener != null) {
			mListener.closeDrawer();
		}
	}
}
