/*
 * Looks up string and drawable resources by name in the app's own package, through
 * Resources.getIdentifier.
 */
package com.solrotec.utils;

import android.content.Context;

/**
 * Looks resources up by name.
 */
public class ResourceUtil {

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static String getStringValue(Context context, String name) {
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException.
		return context.getString(getStringId(context, name));
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
