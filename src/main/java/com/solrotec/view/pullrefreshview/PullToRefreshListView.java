/*
 * Puts a collapsible header above a ListView in a vertical layout and drives it from touch.
 * onInterceptTouchEvent takes over a gesture only when the finger moves down past the touch slop
 * while the list sits at its top. onTouchEvent then sets the header's height to half the finger's
 * travel, moving between NORMAL, PULLING and RELEASE as that height crosses refreshHeight. On
 * release in RELEASE the header stays open in its refreshing look and the listener's onRefresh is
 * called; any other release collapses it. While REFRESHING every touch is left to the list until
 * onRefreshComplete resets the state.
 */
package com.solrotec.view.pullrefreshview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView under a header that appears when the list, scrolled to its top, is pulled down.
 * Letting go once the header is fully out starts a refresh: the header shows its progress picture
 * and the listener's onRefresh runs until onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends LinearLayout {

	/**
	 * PULLING means the header is open but below refreshHeight; RELEASE means letting go now
	 * refreshes; REFRESHING lasts until onRefreshComplete.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final HeaderLayout headerLayout;
	private final ListView listView;
	private PullToRefreshListener listener;
	/**
	 * 60 dp in pixels: the height a pull must reach to arm a refresh and the height held while
	 * refreshing; at density 2 it is 120 px, and the default maxPullDistance is then 240 px.
	 */
	private final int refreshHeight;
	private int maxPullDistance;
	private final int touchSlop;
	private int state = STATE_NORMAL;
	/**
	 * Written by both touch methods so the pull is measured from where the gesture began, even
	 * when interception starts mid-move.
	 */
	private float downY;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		refreshHeight = (int) (60 * density);
		maxPullDistance = refreshHeight * 2;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = new HeaderLayout(context);
		// Height 0 keeps the header out of sight until a pull or onRefreshStart gives it a height.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setPullToRefreshListener(PullToRefreshListener listener) {
		this.listener = listener;
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public HeaderLayout getHeaderLayout() {
		return headerLayout;
	}

	/** The farthest the header can be pulled out, in pixels. */
	public void setMaxPullDistance(int maxPullDistance) {
		// Kept at least refreshHeight so a pull can always arm a refresh; with refreshHeight 120,
		// a request of 50 gives 120.
		this.maxPullDistance = Math.max(maxPullDistance, refreshHeight);
	}

	/** Shows the header in its refreshing state, for a load the caller has started itself. */
	public void onRefreshStart() {
		state = STATE_REFRESHING;
		setHeaderHeight(refreshHeight);
		headerLayout.showRefreshing();
	}

	/** Hides the header once the load has ended. */
	public void onRefreshComplete() {
		state = STATE_NORMAL;
		setHeaderHeight(0);
		headerLayout.showPull(false);
	}

	private boolean isListAtTop() {
		// An empty list, or one with no rows laid out yet, counts as being at the top.
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		// Otherwise the first item must be showing and its row must not sit above the top padding,
		// so a list scrolled even slightly is not at the top.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, the gesture stays with the list so it can still be scrolled.
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The DOWN is only recorded, not taken, so the list still gets taps and normal
			// scrolls.
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move larger than the touch slop at the list's top is taken; later
			// events of this gesture then go to onTouchEvent.
			if (ev.getY() - downY > touchSlop && isListAtTop()) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Claiming the DOWN keeps the following MOVE and UP events of this gesture coming
			// here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// The header grows by half the finger's travel, clamped to 0..maxPullDistance; a 300
			// px drag gives 150, which with refreshHeight 120 is RELEASE, and a drag back above
			// the start gives 0.
			int distance = (int) ((ev.getY() - downY) / 2);
			distance = Math.max(0, Math.min(distance, maxPullDistance));
			// onPull runs once per gesture, since the state cannot go back to NORMAL until the
			// finger is lifted.
			if (state == STATE_NORMAL && distance > 0) {
				state = STATE_PULLING;
				if (listener != null) {
					listener.onPull();
				}
			}
			if (state != STATE_NORMAL) {
				// Checked on every move, so pulling back below refreshHeight disarms the refresh
				// and turns the arrow back.
				state = distance >= refreshHeight ? STATE_RELEASE : STATE_PULLING;
				headerLayout.showPull(state == STATE_RELEASE);
				setHeaderHeight(distance);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is handled like UP: an armed pull starts the refresh, anything else
			// collapses the header.
			if (state == STATE_RELEASE) {
				onRefreshStart();
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void setHeaderHeight(int height) {
		// Setting the layout params makes the layout measure again, so the header's new height
		// pushes the list down by that amount.
		LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
		lp.height = height;
		headerLayout.setLayoutParams(lp);
	}

	/**
	 * The pull header: an arrow while pulling, a progress picture while refreshing, and a line of
	 * text saying what letting go will do.
	 */
	public static class HeaderLayout extends LinearLayout {

		private final ImageView arrowView;
		private final ImageView progressView;
		private final TextView textView;

		/**
		 * The arrow and the progress picture share one slot, with one of the two visible, and the
		 * text follows them with 8 dp left padding.
		 */
		public HeaderLayout(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			arrowView = new ImageView(context);
			progressView = new ImageView(context);
			progressView.setVisibility(View.GONE);
			textView = new TextView(context);
			textView.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
			addView(arrowView);
			addView(progressView);
			addView(textView);
			// Starts in the pull look so the header is ready before the first pull.
			showPull(false);
		}

		/** The arrow picture shown while pulling. */
		public void setHeaderImage(int resId) {
			arrowView.setImageResource(resId);
		}

		/** The (animation) picture shown while refreshing. */
		public void setProgressAnimStyle(int resId) {
			progressView.setImageResource(resId);
		}

		public void setTextColor(int color) {
			textView.setTextColor(color);
		}

		/**
		 * Any running progress animation is stopped first; release true turns the arrow 180
		 * degrees and shows the let-go text, false shows it upright with the pull text.
		 */
		void showPull(boolean release) {
			stopProgress();
			progressView.setVisibility(View.GONE);
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setRotation(release ? 180 : 0);
			textView.setText(release ? "松开刷新" : "下拉刷新");
		}

		void showRefreshing() {
			arrowView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			textView.setText("正在刷新...");
			Drawable d = progressView.getDrawable();
			// Only an AnimationDrawable set through setProgressAnimStyle is started; a still
			// picture is just shown.
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).start();
			}
		}

		private void stopProgress() {
			Drawable d = progressView.getDrawable();
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).stop();
			}
		}
	}
}
