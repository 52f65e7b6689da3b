package com.elmelia.util;

/**
 * Resource and screen helpers on the application context; the lookups are AppMethods'.
 */
public class AlUtils {

	public static int getResColor(int colorId) {
		return AppMethods.getResColor(colorId);
	}

	public static int getDimenPixels(int dimenId) {
		return AppMethods.getDimenPixels(dimenId);
	}

	public static int getScreenWidthInPixels() {
		return AppMethods.getScreenWidthInPixels();
	}

	public static int getScreenHeightPixels() {
		return AppMethods.getScreenHeightPixels();
	}

	public static int dp2px(float dp) {
		return (int) (dp * RequestHeader.mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
