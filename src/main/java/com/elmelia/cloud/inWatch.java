package com.elmelia.cloud;

import android.content.Context;

/**
 * Holds the application context for the cloud requests (UserInfo); the Application fills it
 * through init.
 */
public class inWatch {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}
}
