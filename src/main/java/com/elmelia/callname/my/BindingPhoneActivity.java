/*
 * Lets the user enter a phone number and save it to their account. Typing past ten characters
 * recolors the bind button. A click checks the number with Tools.matchesPhoneNo before bindPhone
 * sends an UpdateUserInfoRequest. On success the number is written into the cached login user and
 * returned to the caller as a RESULT_OK result with a "telephone" extra, then the screen closes.
 * Focusing the field removes App.instance's float view, and leaving the field shows it again.
 */
package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elmelia.App;
import com.elmelia.callname.R;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.user.CheckSmsCodeRequest;
import com.elmelia.request.user.UpdateUserInfoRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;

public class BindingPhoneActivity extends BaseActivity {
	private EditText telephone_number;
	private Button binding_phone;

	private boolean isforce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.binding_phone_layout);
		setLeftBackground(R.drawable.zjt);
		setPageTitle(getString(R.string.binding_phone));
	}

	@Override
	public void initView() {
		isforce = getIntent().getBooleanExtra("isforce", false);
		telephone_number = (EditText) findViewById(R.id.telephone_number);
		// Removes App.instance's float view while the number field has focus, and shows it again
		// when focus leaves.
		telephone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					App.instance.removeFloatView();
				} else {
					App.instance.showFloatView();
				}
			}
		});
		binding_phone = (Button) findViewById(R.id.binding_phone);
		binding_phone.setOnClickListener(this);
		// Recolors the button only once the text is longer than 10 characters, for example on the
		// 11th digit. Shorter text leaves the button's color as it is, and nothing here disables
		// the button.
		telephone_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phone = telephone_number.getText().toString();
				if (phone.length() > 10) {
					binding_phone.setBackgroundColor(getResources().getColor(R.color.color_00c921));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The number is read and trimmed before the switch, so validation and bindPhone both see
		// it without surrounding spaces.
		String telephoneString = telephone_number.getText().toString().trim();
		switch (v.getId()) {
			case R.id.binding_phone:// 绑定手机
				// An invalid number only shows a toast, and no request is sent.
				if (Tools.matchesPhoneNo(telephoneString)) {
					bindPhone(telephoneString);
				} else {
					Tools.Toast(getString(R.string.please_input_zhengque_number), false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 验证手机验证码
	 *
	 * @param telephoneString
	 * 手机号码
	 * @param codeString
	 * 验证码
	 */
	private void checkCode(final String telephoneString, String codeString) {
		RequestListener requestLisener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				bindPhone(telephoneString);
			}

			@Override
			public void failBack(Object object) {
			}
		};

		CheckSmsCodeRequest registerRequest = new CheckSmsCodeRequest(this, requestLisener);
		registerRequest.setPhone(telephoneString);
		registerRequest.setSmsCode(codeString);
		registerRequest.setSmsType("0003");
		registerRequest.startRequest();

	}

	/**
	 * Sends the number through UpdateUserInfoRequest together with the "signed" preference, which
	 * is an empty string when none is stored. The failure callback does nothing, so the screen
	 * stays open with the entered text.
	 */
	protected void bindPhone(final String telephoneString) {
		try {
			RequestListener requestLisener = new RequestListener() {

				@Override
				public void successBack(Object object) {
					Tools.Toast(getString(R.string.binding_phone_success), false);
					// Updates the cached login user held by DataMgr before returning, so code that
					// reads DataMgr's login user gets the new number.
					DataMgr.getInstance().getLoginUser().setUserPhone(telephoneString);
					// The caller receives the number under the "telephone" key in
					// onActivityResult, with RESULT_OK.
					BindingPhoneActivity.this.setResult(RESULT_OK, new Intent().putExtra("telephone", telephoneString));
					BindingPhoneActivity.this.finish();
				}

				@Override
				public void failBack(Object object) {
				}
			};

			UpdateUserInfoRequest bindingPhoneRequesst = new UpdateUserInfoRequest(this, requestLisener);
			bindingPhoneRequesst.setSigned(ToolsPreferences.getPreferences("signed", ""));
			bindingPhoneRequesst.setUserPhone(telephoneString);
			bindingPhoneRequesst.startRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The title bar's back button closes the screen without setting a result, so the caller gets
	 * RESULT_CANCELED.
	 */
	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
	}
}
