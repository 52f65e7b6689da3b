package com.elmelia.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * An item click listener that ignores a second click within MIN_CLICK_DELAY_TIME ms of the last
 * one it passed on.
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	public abstract void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			NoDoubleItemClickListener(parent, view, position, id);
		}
	}
}
