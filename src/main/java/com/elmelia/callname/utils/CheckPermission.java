/*
 * Reports whether any of a set of runtime permissions is not granted to the app.
 */
package com.elmelia.callname.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查权限
 */
public class CheckPermission {

	private final Context context;

	public CheckPermission(Context context) {
		// Keeps the application context, so holding this object does not keep the passed activity
		// alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * 是否缺少权限：任意一个权限没有授予时返回 true
	 */
	public boolean permissionSet(String... permissions) {
		// Stops at the first permission that is not granted; an empty argument list returns false.
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		return false;
	}

	private boolean lacksPermission(String permission) {
		return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
	}
}
