/*
 * Callback that receives the wheel along with its old and new values.
 */
package com.elmelia.widget.spineerwheellib;

/**
 * 联动变化监听
 */
public interface OnWheelChangedListener {
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
