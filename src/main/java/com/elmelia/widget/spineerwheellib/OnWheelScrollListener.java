/*
 * Callback pair that receives the wheel when scrolling starts and when it finishes.
 */
package com.elmelia.widget.spineerwheellib;

/**
 * 滚轮滑动的监听
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
