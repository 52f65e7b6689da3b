/*
 * Asks the system for runtime permissions for a calling activity and reports the outcome as the
 * result code. startActivityForResult packs the permissions into an extra. onCreate then either
 * finishes at once with PERMISSION_GRANTED, when no permissions came or permissionSet answers
 * false, or sends the request. onRequestPermissionsResult finishes with GRANTED or DENIED.
 */
package com.elmelia.callname;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.elmelia.callname.utils.CheckPermission;

/**
 * 权限请求页：请求传入的权限，全部授予时返回 PERMISSION_GRANTED(0)，否则返回 PERMISSION_DENIED(1)
 */
public class PermissionActivity extends FragmentActivity {

	public static final int PERMISSION_GRANTED = 0; // 权限授权
	public static final int PERMISSION_DENIED = 1; // 权限拒绝

	private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限管理页面的参数
	private static final String EXTRA_PERMISSIONS = "com.elmelia.callname.permission.extra_permission"; // 权限参数

	/**
	 * 启动当前权限页面的公开接口
	 */
	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		// Any answer but true from permissionSet is taken as nothing to ask, so no dialog is shown
		// and the caller gets granted.
		if (permissions == null || !new CheckPermission(this).permissionSet(permissions)) {
			allPermissionsGranted();
		} else if (savedInstanceState == null) {
			ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A reply for any other request code is reported as denied as well.
		if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
			allPermissionsGranted();
		} else {
			setResult(PERMISSION_DENIED);
			finish();
		}
	}

	private void allPermissionsGranted() {
		setResult(PERMISSION_GRANTED);
		finish();
	}

	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// The system can deliver an empty array when the request is interrupted; that counts as
		// not granted.
		if (grantResults.length == 0) {
			return false;
		}
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}
}
