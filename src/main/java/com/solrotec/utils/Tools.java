package com.solrotec.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.elmelia.callname.BuildConfig;
import com.elmelia.util.AppMethods;
import com.elmelia.util.LogUtils;
import com.solrotec.app.MobileApp;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Static helpers used all over the app: server addresses, logging and toasts, dates, device ids,
 * input checks, location, screen sizes and bitmaps. The context comes from MobileApp.globalContext.
 */
public class Tools {

	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_TIME_MM = "yyyy-MM-dd HH:mm";
	private static final String TIME_HH_MM = "HH:mm";

	private static Context context() {
		return MobileApp.globalContext;
	}

	// ---------------------------------------------------------------- server addresses

	/** The main API address; read on every call, so AppConstant.pointAt takes effect at once. */
	public static String getApiAddress() {
		return AppConstant.ANLAXY_ADRESS;
	}

	/** The roll-call API address; read on every call. */
	public static String getRollCallUrl() {
		return AppConstant.ANLAXY_ROLLCALL;
	}

	// ---------------------------------------------------------------- log and toast

	public static void log(String msg) {
		LogUtils.log(String.valueOf(msg));
	}

	/**
	 * Shows msg in a toast on the main thread; callable from any thread. The flag (a long toast)
	 * is not used: AppMethods.showToast keeps one short toast.
	 */
	public static void Toast(final String msg, boolean isLong) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			AppMethods.showToast(msg);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					AppMethods.showToast(msg);
				}
			});
		}
	}

	public static String getString(int resId) {
		return context().getString(resId);
	}

	// ---------------------------------------------------------------- dates

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	private static long parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Today as "yyyy-MM-dd". */
	public static String getCurrentDate() {
		return format(DATE, System.currentTimeMillis());
	}

	/** Today as "yyyy-MM-dd", for display. */
	public static String getTodayate() {
		return getCurrentDate();
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return format(DATE_TIME, System.currentTimeMillis());
	}

	/** Now as "HH:mm". */
	public static String getCurrentTimeHHmm() {
		return format(TIME_HH_MM, System.currentTimeMillis());
	}

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/** time as "yyyy-MM-dd HH:mm:ss". */
	public static String getDateToSS(long time) {
		return format(DATE_TIME, time);
	}

	/** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when it does not parse. */
	public static long getDateStringToLong(String time) {
		return parse(DATE_TIME, time);
	}

	/** A date "yyyy-MM-dd" (anything after the date is ignored) to milliseconds; 0 when it does not parse. */
	public static long getDateTimeStringToLong(String date) {
		return parse(DATE, date);
	}

	/** A date "yyyy-MM-dd" to milliseconds; 0 when it does not parse. */
	public static long getOnlyDateStringToLong(String date) {
		return parse(DATE, date);
	}

	/** A time of day "HH:mm" to milliseconds, for comparing two times; 0 when it does not parse. */
	public static long getDateToLong(String time) {
		return parse(TIME_HH_MM, time);
	}

	/** "yyyy-MM-dd HH:mm:ss" to milliseconds. */
	public static long getLongTime(String time) throws ParseException {
		return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time).getTime();
	}

	/** "yyyy-MM-dd HH:mm" (seconds after it are ignored) to milliseconds. */
	public static long getLongTime1(String time) throws ParseException {
		return new SimpleDateFormat(DATE_TIME_MM, Locale.getDefault()).parse(time).getTime();
	}

	/** The month of time, 0-based as in Calendar (January is 0). */
	public static int getMonthOfTime(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(Calendar.MONTH);
	}

	/** The day of the month of time (1 to 31). */
	public static int getMonthDayOfTime(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/** Calendar days from the day of start to the day of end (0 for the same day). */
	public static int getDayBetweenDay(long start, long end) {
		long dayStart = parse(DATE, format(DATE, start));
		long dayEnd = parse(DATE, format(DATE, end));
		return (int) Math.round((dayEnd - dayStart) / (24 * 3600 * 1000.0));
	}

	/** True when date ("yyyy-MM-dd") is a day after today. */
	public static boolean isAfterToday(String date) {
		long day = parse(DATE, date);
		long today = parse(DATE, getCurrentDate());
		return day > today;
	}

	/** How long ago time was, seen from now: 刚刚, n分钟前, n小时前, n天前, else the date. */
	public static String showRuleTime(long time, long now) {
		long diff = now - time;
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		long day = 24 * hour;
		if (diff < minute) {
			return "刚刚";
		} else if (diff < hour) {
			return diff / minute + "分钟前";
		} else if (diff < day) {
			return diff / hour + "小时前";
		} else if (diff < 30 * day) {
			return diff / day + "天前";
		}
		return format(DATE, time);
	}

	// ---------------------------------------------------------------- lists

	/** Joins the list with commas: [a, b] gives "a,b"; null or empty gives "". */
	public static String getListString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (String s : list) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

	/** Splits a comma-joined string into a list, leaving out empty parts. */
	public static List<String> getList(String str) {
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(str)) {
			for (String s : str.split(",")) {
				if (s.trim().length() > 0) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- device

	/** The phone's device id; the Android id when the phone gives none; "" when neither is known. */
	public static String getIMEI() {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// no permission to read the phone state
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** The Bluetooth address of the phone, or "" when there is none. */
	public static String getBlueMac() {
		String mac = null;
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				mac = adapter.getAddress();
			}
		} catch (Exception e) {
			// no permission to read the address
		}
		return mac == null ? "" : mac;
	}

	/**
	 * True when the bound client id ("imei,mac", lower case) names this phone, judged by its
	 * device id.
	 */
	public static boolean isSameEquip(String clientId) {
		if (clientId == null) {
			return false;
		}
		String imei = clientId.split(",", -1)[0];
		return imei.equalsIgnoreCase(getIMEI());
	}

	/** Device ids that name no real phone (what a phone gives when reading it is not allowed). */
	public static Map<String, String> getErrorDiviceid() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("", "empty");
		map.put("000000000000000", "zero");
		map.put("00000000000000", "zero");
		map.put("unknown", "unknown");
		map.put("9774d56d682e549c", "shared android id");
		return map;
	}

	public static String getPackageName() {
		// AppConstant reads this during its class init, which may come before the context is set
		return context() != null ? context().getPackageName() : BuildConfig.APPLICATION_ID;
	}

	public static String getVersionName() {
		return AppMethods.getAppVersionName(context());
	}

	public static String getRootPath() {
		return AppMethods.getRootPath();
	}

	// ---------------------------------------------------------------- checks

	public static boolean isNetWorkConnected() {
		return NetUtil.isNetworkAvailable(context());
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean matchesPhoneNo(String phone) {
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	/** A password of 6 to 16 letters and digits. */
	public static boolean isPsd(String psd) {
		return psd != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", psd);
	}

	/** True when str holds an emoji or another character outside the basic plane. */
	public static boolean containsEmoji(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)
					|| (c >= 0x2B00 && c <= 0x2BFF) || c == 0x200D || c == 0xFE0F) {
				return true;
			}
		}
		return false;
	}

	public static boolean isGpsEnable(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** True when GPS or network location is on. */
	public static boolean isOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	// ---------------------------------------------------------------- location

	/** Distance in metres between two points given as latitude and longitude in degrees. */
	public static double getDistanceFromXtoY(double lat1, double lng1, double lat2, double lng2) {
		double r = 6378137.0;
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat1 - radLat2;
		double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
		return s * r;
	}

	public static String getAddress(BDLocation location) {
		return location.getAddrStr();
	}

	public static String getCurrentCity(BDLocation location) {
		return location.getCity();
	}

	// ---------------------------------------------------------------- views

	public static void closeKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		AppMethods.hideInput(focus != null ? focus : activity.getWindow().getDecorView());
	}

	public static int getScreenWidth() {
		return AppMethods.getScreenWidthInPixels();
	}

	public static int getScreenHeight() {
		return AppMethods.getScreenHeightPixels();
	}

	public static int getStatusBar(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dipToPixel(float dip) {
		return (int) (dip * context().getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Makes a ListView inside a ScrollView as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	// ---------------------------------------------------------------- bitmaps

	public static Bitmap createColorBitmap(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Decodes the picture at path, scaled down to fit width x height. */
	public static Bitmap convertToBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Decodes the picture at path, scaled down to fit the screen. */
	public static Bitmap convertToBitmap(String path) {
		return convertToBitmap(path, getScreenWidth(), getScreenHeight());
	}

	public static Bitmap readBitmap(int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context().getResources(), resId, opts);
	}

	/** The picture at path, or null when there is none. */
	public static Bitmap readBitmapFormPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** MD5 of str as 32 lower-case hex digits. */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(str.hashCode());
		}
	}
}
