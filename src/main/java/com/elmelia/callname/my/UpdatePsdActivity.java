/*
 * Changes the login password using three fields: the old password, the new one and its repeat. The
 * button runs the checks in order and stops at the first failure with a toast. When all pass, both
 * passwords are RSA-encrypted into an update request. On success the stored password preferences
 * are replaced with the new value, the login user is re-saved after setInited, the keyboard is
 * closed and RESULT_OK is returned. Focus on any field hides the app's floating view, and losing
 * focus shows it again.
 */
package com.elmelia.callname.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elmelia.App;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.user.UpdatePasswordRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.RSAEncrypt;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;

/**
 * 修改密码页
 */
public class UpdatePsdActivity extends BaseActivity {

	private EditText old_psd, new_psd, new_psd_again;
	private Button update_psd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_update_password_layout);
		setPageTitle(getString(R.string.uadate_password));
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		old_psd = (EditText) findViewById(R.id.old_psd);
		old_psd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View paramView, boolean hasFocus) {
				if (hasFocus) {
					// 键盘弹出来
					App.instance.removeFloatView();
				}
				else {
					// 键盘销毁
					App.instance.showFloatView();
				}
			}
		});
		new_psd = (EditText) findViewById(R.id.new_psd);
		new_psd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Warns once the new password reaches 12 characters. The text itself is not cut,
				// and the toast repeats on every change at or past that length.
				if (new_psd.getText().length() >= 12) {
					Tools.Toast(getString(R.string.max_12), false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		new_psd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View paramView, boolean hasFocus) {
				if (hasFocus) {
					// 键盘弹出来
					App.instance.removeFloatView();
				}else {
					// 键盘销毁
					App.instance.showFloatView();
				}
			}
		});
		new_psd_again = (EditText) findViewById(R.id.new_psd_again);
		new_psd_again.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View paramView, boolean hasFocus) {
				if (hasFocus) {
					// 键盘弹出来
					App.instance.removeFloatView();
				}else {
					// 键盘销毁
					App.instance.showFloatView();
				}
			}
		});
		update_psd = (Button) findViewById(R.id.update_psd);
		update_psd.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.update_psd:
			final String old_psd_str = old_psd.getText().toString();
			final String new_psd_str = new_psd.getText().toString();
			String psd_again_str = new_psd_again.getText().toString();

			// The old password is compared locally with the stored plain value before anything is
			// sent to the server.
			String pwd = ToolsPreferences
					.getPreferences("USERPWD_UN");

			// Checks run in this order, each stopping at its first failure: old password present,
			// matches stored, new present, at least 6 characters, accepted by Tools.isPsd, repeat
			// present, repeat equal. For example, "abc12" fails the length check before isPsd is
			// consulted.
			if (TextUtils.isEmpty(old_psd_str)) {
				Tools.Toast(getString(R.string.old_psd), false);
				break;
			}
			if (!pwd.equals(old_psd_str)) {
				Tools.Toast(getString(R.string.old_psd_is_error), false);
				break;
			}
			if (TextUtils.isEmpty(new_psd_str)) {
				Tools.Toast(getString(R.string.new_psd), false);
				break;
			}
			if (new_psd_str.length() < 6) {
				Tools.Toast(getString(R.string.less_more_6), false);
				break;
			}
			if (!Tools.isPsd(new_psd_str)) {
				Tools.Toast(getString(R.string.new_psd_is_error), false);
				break;
			}
			if (TextUtils.isEmpty(psd_again_str)) {
				Tools.Toast(getString(R.string.new_psd_again), false);
				break;
			}
			if (!new_psd_str.equals(psd_again_str)) {
				Tools.Toast(getString(R.string.twice_is_not_yiyang), false);
				break;
			}

			RequestListener updatePsdListener = new RequestListener() {

				@Override
				public void successBack(Object object) {
					// The stored password values change only after the server accepts the request,
					// so a failed request leaves them as they were.
					Tools.Toast(getString(R.string.update_psd_success), false);
					ToolsPreferences.setPreferences("USERPWD_UN",
							new_psd_str);
					ToolsPreferences.setPreferences("USERPWD_ENCODED",
							new_psd_str);

					// The login user is stored again after setInited; with no login user this step
					// is skipped.
					UserBean u = DataMgr.getInstance().getLoginUser();
					// 用户信息
					if (u != null) {
						u.setInited();
						DataMgr.getInstance().setLoginUser(u);
					}
					
					Tools.closeKeyBoard(UpdatePsdActivity.this);
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void failBack(Object object) {
				}
			};
			UpdatePasswordRequest request = new UpdatePasswordRequest(this,
					updatePsdListener);
			// If encryption throws, the stack trace is printed and the request is still started
			// afterwards.
			try {
				request.setOldPassWord(RSAEncrypt.RSAencrypt(old_psd_str));
				request.setPassWord(RSAEncrypt.RSAencrypt(new_psd_str));
			} catch (Exception e) {
				e.printStackTrace();
			}
			request.startRequest();

			break;

		default:
			break;
		}

	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		// Closes the keyboard before leaving, as the success path does.
		Tools.closeKeyBoard(this);
		finish();
		
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}
}
