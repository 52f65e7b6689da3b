/*
 * Static helpers for toasts, chunked debug logging, resource lookup, dialing, keyboard hiding, URL
 * building, storage paths, bank-card and price formatting, synthetic taps and reading the version
 * name. Every helper that needs a Context except getAppVersionName uses the static
 * RequestHeader.mContext, so that field must be set before any of them is called. The toast
 * helpers share one Toast instance.
 */
package com.elmelia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elmelia.callname.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class AppMethods {

    private static final String DEFAULT_TAG = "logtag";
    private static final int MAX_LENGTH = 4000;

    /**
     * A single Toast is reused, so a new message replaces the text of the current one rather than
     * queuing another toast.
     */
    private static Toast mToast;

    public static void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(RequestHeader.mContext, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToast(int resID) {
        String content = getResString(resID);
        if (mToast == null) {
            mToast = Toast.makeText(RequestHeader.mContext, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Long messages are split by recursing through log, 4000 characters per Log.d call: a
     * 9000-character message logs as 4000, 4000 and 1000. A null message throws.
     */
    private static void logLong(String msg) {
        if (msg.length() > MAX_LENGTH) {
            Log.d(DEFAULT_TAG, msg.substring(0, MAX_LENGTH));
            log(msg.substring(MAX_LENGTH));
        } else {
            Log.d(DEFAULT_TAG, msg);
        }
    }

    public static void log(String msg) {
        logLong(msg);
    }

    private static Resources getResources() {
        return RequestHeader.mContext.getResources();
    }

    public static Drawable getResDrawable(int resDrawableID) {
        return ContextCompat.getDrawable(RequestHeader.mContext, resDrawableID);
    }

    public static int getResColor(int color) {
        return ContextCompat.getColor(RequestHeader.mContext, color);
    }

    public static String getResString(int resID) {
        return getResources().getString(resID);
    }

    public static String getResString(int resID, Object... formatArgs) {
        return getResources().getString(resID, formatArgs);
    }

    public static int getScreenWidthInPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDimenPixels(int resDimen) {
        return getResources().getDimensionPixelOffset(resDimen);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static void callPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call. An
        // empty or null number returns early above.
        RequestHeader.mContext.startActivity(intent);
    }

    public static void hideInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) RequestHeader.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the window token of the given view; a null view does
            // nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getOrderVoucher(String voucher) {
        return "http://static.example/order/" + voucher + ".jpg";
    }

    /**
     * @param pkProduct 商品id
     * @return 商品预览地址
     */
    public static String getShareCommodityUrl(String pkProduct) {
        return "http://app.example/product/preview/" + pkProduct;
    }

    /**
     * @param pkOrder 订单id
     * @return 订单预览地址
     */
    public static String getShareOrderUrl(String pkOrder) {
        return "http://app.example/app/order/share?pkOrder=" + pkOrder;
    }

    public static final int DRAWABLE_LEFT = 0x1101;
    public static final int DRAWABLE_TOP = 0x1103;
    public static final int DRAWABLE_RIGHT = 0x1102;
    public static final int DRAWABLE_BOTTOM = 0x1104;

    /**
     * 获取sd卡路径
     */
    public static String getRootPath() {
        String rootPath;
        // External storage is used only when it is mounted and writable. Note that this path has
        // no trailing slash, while the internal fallback path ends with "/files/".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
            //有SD卡
            rootPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            //无SD卡
            rootPath = Environment.getDataDirectory() + "/data/" + RequestHeader.mContext.getPackageName() + "/files/";
        }
        return rootPath;
    }

    /**
     * @param bankCode 银行卡号
     * @return 将其以4位分割显示返回
     */
    public static String getFormatBankCode(String bankCode) {
        // Null or empty input returns "". Otherwise the number is cut into 4-character groups
        // joined by the common_blank string: a 13-digit number gives groups of 4, 4, 4 and 1.
        // Exactly 4 digits gets no separator.
        String result = "";
        if (!TextUtils.isEmpty(bankCode)) {
            String substring;
            while (bankCode.length() > 4) {
                substring = bankCode.substring(0, 4);
                result += substring + getResString(R.string.common_blank);
                bankCode = bankCode.substring(4, bankCode.length());
            }
            result += bankCode;
        }

        return result;
    }


    /**
     * utility class for simulation click
     */
    public static void simulationClick(View view, float x, float y) {
        // The down event is stamped now and the up event 1000 ms later. Both go straight to the
        // view's onTouchEvent, bypassing touch dispatch. They are recycled afterwards, since
        // obtain takes them from a shared pool.
        long downTime = SystemClock.uptimeMillis();
        final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        downTime += 1000;
        final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, x, y, 0);
        view.onTouchEvent(downEvent);
        view.onTouchEvent(upEvent);
        downEvent.recycle();
        upEvent.recycle();
    }

    public static float getFormatPrice(float price) {
        // Building from Float.toString rounds the printed decimal, not the binary float: 1.005f
        // becomes "1.005" and rounds HALF_UP to 1.01, whereas its exact binary value, just under
        // 1.005, would round to 1.00. The result is converted back to a float, so it may not be
        // exact.
        BigDecimal b = new BigDecimal(Float.toString(price));
        float fFeePrice = b.setScale(2, RoundingMode.HALF_UP).floatValue();
        return fFeePrice;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName returns ""; if the package lookup throws, the trace is
            // printed and "" is still returned.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
