package com.elmelia.widget.tablayout.utils;

import android.view.View;

public class ViewFindUtils {

	/**
	 * findViewById with the cast done for the caller.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}
}
