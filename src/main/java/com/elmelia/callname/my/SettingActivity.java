package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.elmelia.callname.user.StartLoginActivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.mgr.UserOperateMgr;
import com.elmelia.request.user.UserLogOutRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;

/**
 * 设置: rows for changing the password, binding an e-mail, the contacts and the about screen, and
 * a logout button (Member_LoginOut, forgets the remembered password, then the login screen).
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_setting);
		setPageTitle(R.string.setting);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		findViewById(R.id.setting_update_psd).setOnClickListener(this);
		findViewById(R.id.setting_bind_email).setOnClickListener(this);
		findViewById(R.id.setting_adress_list).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.setting_logout).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.setting_update_psd:
				gototActivity(UpdatePsdActivity.class);
				break;
			case R.id.setting_bind_email:
				gototActivity(BindEMailActivity.class);
				break;
			case R.id.setting_adress_list:
				gototActivity(AdressListActivity.class);
				break;
			case R.id.setting_about:
				gototActivity(AboutActivity.class);
				break;
			case R.id.setting_logout:
				logout();
				break;
			default:
				break;
		}
	}

	/**
	 * Tells the server, then opens the login screen on a new task, closing every screen of the
	 * session. A refused logout shows the server's message (in the request) and stays here.
	 */
	private void logout() {
		UserLogOutRequest request = new UserLogOutRequest(this, new RequestListener() {
			@Override
			public void successBack(Object object) {
				UserOperateMgr.getInstance().logout();
				ToolsPreferences.setPreferences("USERPWD_UN", ""); // 下次启动不再自动登录
				Intent intent = new Intent(SettingActivity.this, StartLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}

			@Override
			public void failBack(Object object) {
			}
		});
		request.setUserCode(DataMgr.getInstance().getLoginUserCode());
		request.setDeviceId(Tools.getIMEI());
		request.setVersion(Tools.getVersionName());
		request.startRequest();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
	}
}
