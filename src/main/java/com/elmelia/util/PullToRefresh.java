package com.elmelia.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that reloads when pulled down and asks for the next page when scrolled to its
 * footer. The footer says whether more pages can come (setFooterStatus).
 */
public class PullToRefresh extends SwipeRefreshLayout {

	public interface OnRefreshCallback {
		/** Pulled down: load page 1 again. */
		void onPullDownRefresh();

		/** Scrolled to the footer: load the next page. */
		void onLoadMoreRefresh();
	}

	private final ListView listView;
	private final FrameLayout footerView;
	private final TextView footerText;
	private OnRefreshCallback callback;
	private boolean loadingMore = false;
	private boolean finished = false;

	public PullToRefresh(Context context) {
		this(context, null);
	}

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		footerView = new FrameLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footerText.setPadding(0, padding, 0, padding);
		footerText.setVisibility(View.GONE);
		footerView.addView(footerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		listView.addFooterView(footerView, null, false);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (callback != null) {
					callback.onPullDownRefresh();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a scroll by the user that ends on the footer loads more.
				if (scrollState == SCROLL_STATE_IDLE && !finished && !loadingMore && callback != null
						&& listView.getCount() > listView.getFooterViewsCount() + listView.getHeaderViewsCount()
						&& listView.getLastVisiblePosition() == listView.getCount() - 1) {
					loadingMore = true;
					showFooter("正在加载...");
					callback.onLoadMoreRefresh();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnRefreshCallback(OnRefreshCallback callback) {
		this.callback = callback;
	}

	/** Whether pulling down reloads; autoRefresh works either way. */
	public void setCanPull(boolean canPull) {
		setEnabled(canPull);
	}

	/** Shows the refreshing state and reloads page 1 at once. */
	public void autoRefresh() {
		setRefreshing(true);
		if (callback != null) {
			callback.onPullDownRefresh();
		}
	}

	/** Ends the refreshing or loading state once the answer has come. */
	public void finishRefresh() {
		setRefreshing(false);
		loadingMore = false;
	}

	/**
	 * @param finished true when the last page has come, so scrolling down loads no more
	 */
	public void setFooterStatus(boolean finished) {
		this.finished = finished;
		showFooter(finished ? "没有更多了" : "上拉加载更多");
	}

	public void setFooterText(String text) {
		showFooter(text);
	}

	public void hideFooter() {
		footerText.setVisibility(View.GONE);
	}

	public void removeFooter() {
		listView.removeFooterView(footerView);
	}

	private void showFooter(String text) {
		footerText.setText(text);
		footerText.setVisibility(View.VISIBLE);
	}
}
