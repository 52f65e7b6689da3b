package com.elmelia.widget.tablayout.listener;

/**
 * onTabSelect for a tap on another tab, onTabReselect for a tap on the current one.
 */
public interface OnTabSelectListener {
	void onTabSelect(int position);

	void onTabReselect(int position);
}
