/*
 * Callback that receives the wheel and the index of a clicked item.
 */
package com.elmelia.widget.spineerwheellib;

/**
 * 选择条目监听
 */
public interface OnWheelClickedListener {
	void onItemClicked(AbstractWheel wheel, int itemIndex);
}
