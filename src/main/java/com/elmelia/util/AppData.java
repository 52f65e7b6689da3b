/*
 * Keeps app-wide static state: a Context stored by init, and APP_SERVER, which the static block
 * picks once from ENVIRONMENT; with the value 2 used here, it takes AppConstant.APP_SERVER.
 */
package com.elmelia.util;

import com.solrotec.utils.AppConstant;
import android.content.Context;

/**
 * 内存中的临时数据
 *
 */
public class AppData {

	public static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final int ENVIRONMENT = 2;
	public static String APP_SERVER;

	static {
		// Any ENVIRONMENT value other than 0, 1 or 2 leaves APP_SERVER null.
		switch (ENVIRONMENT) {
			case 0:
				APP_SERVER = "http://203.0.113.10/app/";
				break;
			case 1:
				APP_SERVER = "http://app.example/app/";
				break;
			case 2:
				APP_SERVER = AppConstant.APP_SERVER;
				break;
		}
	}

}
