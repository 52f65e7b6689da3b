/*
 * Takes a phone number and a new password, validates the password, and requests an SMS code for
 * that number. When the request succeeds, it opens UpdatePasswordActivity with the number and
 * password. Clicking the check-code text starts getSmsCode, and the left title button closes the
 * screen.
 */
package com.elmelia.callname.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.callname.R;
import com.elmelia.request.user.GetSmsCodeByUserRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

/**
 * 验证手机号
 *
 */

public class CheckTelephoneActivity extends BaseActivity {

	/**
	 * Intent extra keys, also read by BasicInfoActivity.initData.
	 */
	public static final String TELE_NUMBER = "telephone";
	public static final String PASSWORD = "password";
	public static final String SMSCODE = "smscode";
	
	private EditText telephone_number;
	private EditText password;
	private TextView checkcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_check_phone_layout);
		setPageTitle("忘记密码");
        setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		telephone_number = (EditText) findViewById(R.id.telephone_number);
		password = (EditText) findViewById(R.id.password);
		
		// Gaining focus calls App.instance.removeFloatView and losing it calls showFloatView, in
		// the same way as for the password field.
		telephone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					App.instance.removeFloatView();
				} else {
					App.instance.showFloatView();
				}
			}
		});
		
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					App.instance.removeFloatView();
				} else {
					App.instance.showFloatView();
				}
			}
		});
		
		checkcode = (TextView) findViewById(R.id.checkcode_text);
		checkcode.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.checkcode_text:
			getSmsCode();
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getSmsCode() {
		// The phone is taken exactly as typed while the password is trimmed, so surrounding spaces
		// never count toward its length.
		final String telephoneString = telephone_number.getText().toString();
		final String passwordString = password.getText().toString().trim();
		
		// Checks run in order and stop at the first failure: empty phone, empty password, fewer
		// than 6 characters (for example "abc12", with 5, is rejected), and then Tools.isPsd.
		if (TextUtils.isEmpty(telephoneString)) {
			Tools.Toast(getString(R.string.please_input), false);
			return;
		}
		
		if (TextUtils.isEmpty(passwordString)) {
			Tools.Toast(getString(R.string.please_input_psd), false);
			return;
		}
		
		if (passwordString.length() < 6) {
			Tools.Toast(getString(R.string.psd_6), false);
			return;
		}
		
		if (!Tools.isPsd(passwordString)) {
			Tools.Toast(getString(R.string.psd_is_error), false);
			return;
		}
		
		// On success the next screen receives the value "forget_psd" under the key
		// "UpdatePasswordActivity", plus the phone and password. This activity is not finished, so
		// pressing back returns here.
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				Intent intent = new Intent(CheckTelephoneActivity.this, UpdatePasswordActivity.class);
				intent.putExtra("UpdatePasswordActivity", "forget_psd");
				intent.putExtra(TELE_NUMBER, telephoneString);
				intent.putExtra(PASSWORD, passwordString);
				startActivity(intent);
			}

			@Override
			public void failBack(Object object) {
				
			}
			
		};
		
		// Only the phone number goes into this request; the password is passed on only through the
		// Intent built on success.
		GetSmsCodeByUserRequest request = new GetSmsCodeByUserRequest(CheckTelephoneActivity.this, listener);
		request.setUserCode(telephoneString);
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
