package com.elmelia.util;

import android.content.Context;

public class RequestHeader {
    public static final String RequestHeaderUrl = "http://203.0.113.10/app";

    //上下文环境
    public static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }
}
