/*
 * Stores app settings in one private SharedPreferences file, named by tdSettingPreferencesName and
 * opened through MobileApp.globalContext, and offers typed save, read and remove helpers keyed by
 * the string constants below. Each setter opens a new editor, writes one value and calls commit(),
 * so the value is on disk when the call returns. Each getter returns its default when the key is
 * absent. MobileApp.globalContext must be set before this class is first loaded, because the
 * DEFAULT_WORK_* keys read the preferences during static initialization.
 */
package com.solrotec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrotec.app.MobileApp;

public class ToolsPreferences {

	private static final String tdSettingPreferencesName = "APP_FLAG";

	public static final String KEY_CITYNAME = "cityName";
	public static final String KEY_CITYCODE = "cityCode";
	public static final String KEY_IS_KAOQIN = "KEY_IS_KAOQIN";

	public static final String KEY_userId = "userId";
	public static final String KEY_USERPK = "userPk";// 用户主键
	public static final String KEY_nickname = "nickname";
	public static final String KEY_phone = "phone";
	public static final String KEY_headurl = "headurl";
	public static final String KEY_adid = "adid";

	public static final String USERPICTURE = "user_picture";
	public static final String USERNMAE = "user_name";
	public static final String USERCODE = "userCode";
	public static final String USERKEY = "userKey";
	public static final String PK_BUILDING = "pk_building";
	public static final String USERSEX = "user_sex";
	public static final String KEY_ISGUIDE = "ISGUIDE";// 是否引导过
	public static final String KEY_ISNOTFRISTUSE = "ISNOTFRISTUSE";// 是否第一次登陆
	public static final String KEY_Version_lastversion = "lastversion";
	public static final String KEY_Version_isforced = "isforced";
	public static final String KEY_Version_appurl = "appurl";
	public static final String KEY_Version_versiondesc = "versiondesc";
	public static final String FLYKEY = "autid";
	/**
	 * Built once when the class loads by appending the stored "USERNAME" value, e.g. "li" gives
	 * "practice_nameli"; a later change of USERNAME does not change this key until the process
	 * restarts.
	 */
	public static final String DEFAULT_WORK_NAME = "practice_name"
			+ ToolsPreferences.getPreferences("USERNAME", "");// 工地名称
	public static final String DEFAULT_WORK_PK = "practice_pk"
			+ ToolsPreferences.getPreferences("USERNAME", "");// 工地ID
	public static final String DEFAULT_WORK_ADRESS = "practice_adress"
			+ ToolsPreferences.getPreferences("USERNAME", "");// 工地地址

	/**
	 * 获取APP文件配置信息文件
	 */
	private static SharedPreferences getTDSettingPreferences() {
		// Looked up on every call instead of being kept in a field; MODE_PRIVATE limits the file
		// to this app.
		return MobileApp.globalContext.getSharedPreferences(
				tdSettingPreferencesName, Context.MODE_PRIVATE);
	}

	/**
	 * 保存String信息
	 */
	public static void setPreferences(String key, String values) {
		SharedPreferences.Editor e = getTDSettingPreferences().edit();
		e.putString(key, values);
		// commit() writes synchronously on the calling thread, unlike apply().
		e.commit();
	}
	
	/**
	 * 删除指定数据
	 * */
	public static void removeByKey(String key) {
		SharedPreferences.Editor e = getTDSettingPreferences().edit();
		e.remove(key);
		e.commit();
	}

	/**
	 * 读取String信息
	 */
	public static String getPreferences(String key, String defaultValues) {
		// Throws ClassCastException if the key was stored with a non-String type.
		return getTDSettingPreferences().getString(key, defaultValues);
	}
	/**
	 * Shorthand for the overload above with an empty default.
	 */
	public static String getPreferences(String key) {
		return getTDSettingPreferences().getString(key, "");
	}

	/**
	 * 保存boolean信息
	 */
	public static void setPreferences(String key, boolean values) {
		SharedPreferences.Editor e = getTDSettingPreferences().edit();
		e.putBoolean(key, values);
		e.commit();
	}

	/**
	 * 读取boolean信息
	 */
	public static boolean getPreferences(String key, boolean defaultValues) {
		return getTDSettingPreferences().getBoolean(key, defaultValues);
	}

	/**
	 * 保存int信息
	 */
	public static void setPreferences(String key, int values) {
		SharedPreferences.Editor e = getTDSettingPreferences().edit();
		e.putInt(key, values);
		e.commit();
	}

	/**
	 * 读取int信息
	 */
	public static int getPreferences(String key, int defaultValues) {
		// Java picks this overload for an int literal default, so getPreferences("k", 0) on a key
		// saved as long or float throws ClassCastException; pass 0L or 0f to reach those
		// overloads.
		return getTDSettingPreferences().getInt(key, defaultValues);
	}

	/**
	 * 保存float信息
	 */
	public static void setPreferences(String key, float values) {
		SharedPreferences.Editor e = getTDSettingPreferences().edit();
		e.putFloat(key, values);
		e.commit();
	}

	/**
	 * 读取float信息
	 */
	public static float getPreferences(String key, float defaultValues) {
		return getTDSettingPreferences().getFloat(key, defaultValues);
	}

	/**
	 * 保存long信息
	 */
	public static void setPreferences(String key, long values) {
		SharedPreferences.Editor e = getTDSettingPreferences().edit();
		e.putLong(key, values);
		e.commit();
	}

	/**
	 * 读取long信息
	 */
	public static Long getPreferences(String key, long defaultValues) {
		// Returns a boxed Long built from the primitive getLong result, so it is never null.
		return getTDSettingPreferences().getLong(key, defaultValues);
	}

}
