/*
 * Entry screen that sends the user either to the login page or to AboutActivity with "isshiyong"
 * set to true. Before opening the login page on API 23 and above, it checks two storage-related
 * permissions and requests any that are missing, without waiting for the answer.
 */
package com.elmelia.callname.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.my.AboutActivity;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {

	private TextView login;

	private boolean autoLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login_layout);
		initView();

	}

	private void initView() {
		login = (TextView) findViewById(R.id.login);

		login.setOnClickListener(this);

		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.fuwutk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login:
			// Runtime permission checks apply only from API 23.
			if (Build.VERSION.SDK_INT >= 23) {
				String[] PERMISSIONS_STORAGE = { "android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.WRITE_EXTERNAL_STORAGE" };
				// A missing MOUNT_UNMOUNT_FILESYSTEMS is requested with code 3; a missing
				// READ_EXTERNAL_STORAGE triggers a request for both read and write with code 2.
				int permission = ActivityCompat.checkSelfPermission(this,
						"android.permission.MOUNT_UNMOUNT_FILESYSTEMS");

				if (permission != PackageManager.PERMISSION_GRANTED) {
					// We don't have permission so prompt the user
					ActivityCompat.requestPermissions(this,
							new String[] { "android.permission.MOUNT_UNMOUNT_FILESYSTEMS" }, 3);
				}
				permission = ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
				if (permission != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 2);
				}
			}

			// Runs right after the asynchronous permission requests, so the next page opens
			// whether or not they are granted.
			this.toLoginPage();
			break;
		case R.id.register:
			toRegisterPage();
			break;
		default:
			break;
		}
	}

	private void toLoginPage() {
		startActivity(new Intent(this, StartLoginActivity.class));
		// Finishing removes this screen, so Back from the login page does not return here.
		finish();
	}

	private void toRegisterPage() {
		startActivity(new Intent(this, AboutActivity.class).putExtra("isshiyong", true));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (autoLogin) {
		}
	}
}
