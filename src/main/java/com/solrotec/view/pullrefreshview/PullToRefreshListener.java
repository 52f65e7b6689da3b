package com.solrotec.view.pullrefreshview;

/**
 * Callbacks of PullToRefreshListView.
 */
public interface PullToRefreshListener {

	/** The list was pulled far enough and let go: reload it, then call onRefreshComplete. */
	void onRefresh();

	/** A pull has started. */
	void onPull();
}
