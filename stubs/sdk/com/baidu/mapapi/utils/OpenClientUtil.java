// Stand-in for Baidu map SDK (not served): there is no map app to fetch, so this does nothing.
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {
	public static void getLatestBaiduMapApp(Context context) {
	}
}
