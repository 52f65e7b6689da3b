/*
 * Writes debug logs in chunks of at most 4000 characters, under a caller-given tag or one of two
 * fixed tags.
 */
package com.elmelia.util;

import android.util.Log;

public class LogUtils {
    private static final String DEFAULT_TAG = "applog";
    private static final String NET_TAG = "alanet";

    // 限制log的分段，防止log太长截断。
    private static final int MAX_LENGTH = 4000;

    public static void d(String tag, String content) {
        // Recursion splits long text: 9000 characters log as 4000, 4000, then 1000; null content
        // throws NullPointerException.
        if (content.length() > MAX_LENGTH) {
            Log.d(tag, content.substring(0, MAX_LENGTH));
            d(tag, content.substring(MAX_LENGTH));
        } else {
            Log.d(tag, content);
        }
    }

    public static void log(String content) {
        d(DEFAULT_TAG, content);
    }

    public static void net(String content) {
        d(NET_TAG, content);
    }
}
