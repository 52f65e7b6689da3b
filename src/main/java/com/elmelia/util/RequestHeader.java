/*
 * Holds a static header URL taken from AppConstant and a Context that stays null until init stores
 * one.
 */
package com.elmelia.util;

import com.solrotec.utils.AppConstant;
import android.content.Context;

public class RequestHeader {
    public static final String RequestHeaderUrl = AppConstant.REQUEST_HEADER_URL;

    //上下文环境
    public static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }
}
