/*
 * One screen serves both flows. It picks the titles, the resend request and the submit action by
 * whether mode equals RegisterActivity.REGSITER; any other value, including a missing extra, takes
 * the reset path. The countdown starts when the page opens and restarts on every resend. Both
 * submit paths finish the page once the server reports success.
 */
package com.elmelia.callname.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.elmelia.request.user.CheckSmsCodeRequest;
import com.elmelia.request.user.ForgotPasswordRequest;
import com.elmelia.request.user.GetSmsCodeByUserRequest;
import com.elmelia.request.user.GetSmsCodeRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.RSAEncrypt;
import com.solrotec.utils.Tools;
import com.solrotec.view.CounterButton;

/**
 * 输入短信验证码。extra "UpdatePasswordActivity" 为模式：
 * register（注册，来自 RegisterActivity）：核对验证码后进入 BasicInfoActivity 填写基本信息；
 * forget_psd（忘记密码，来自 CheckTelephoneActivity）：用验证码把密码改为新密码，再回到登录页。
 * extra telephone、password 为手机号和（新）密码。
 */
public class UpdatePasswordActivity extends TitleActivity {

	/**
	 * Used for both the resend and the check in register mode, so the two requests name the same
	 * code type.
	 */
	private static final String SMS_TYPE_REGISTER = "0001";

	private String mode;
	private String telephone;
	private String password;

	private EditText ver_code;
	private CounterButton get_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_update_password);
	}

	@Override
	public void initView() {
		// The key of the mode extra is this class's simple name.
		mode = getIntent().getStringExtra(UpdatePasswordActivity.class.getSimpleName());
		telephone = getIntent().getStringExtra(CheckTelephoneActivity.TELE_NUMBER);
		password = getIntent().getStringExtra(CheckTelephoneActivity.PASSWORD);

		setPageTitle(isRegister() ? R.string.mobile_veri : R.string.forget_password_title);
		setLeftBackground(R.drawable.zjt);
		setRightText(isRegister() ? R.string.the_next : R.string.done);

		((TextView) findViewById(R.id.sms_sent_to)).setText(getString(R.string.sms_sent_to, telephone));
		ver_code = (EditText) findViewById(R.id.ver_code);
		get_code = (CounterButton) findViewById(R.id.get_code);
		get_code.setOnClickListener(this);
		// Each tick writes the seconds left into the button text; when the timer ends, the label
		// becomes the check_id string.
		get_code.setOnTickListener(new CounterButton.OnTickListener() {
			@Override
			public void onTimerStart(int curentTime) {
				get_code.setText("重新发送(" + curentTime + ")");
			}

			@Override
			public void onTicking(int curentTime) {
				get_code.setText("重新发送(" + curentTime + ")");
			}

			@Override
			public void onTimerFinish() {
				get_code.setText(getString(R.string.check_id));
			}
		});
	}

	@Override
	public void initData() {
		// 上一页已经发送了验证码
		get_code.startTimerTask();
	}

	private boolean isRegister() {
		return RegisterActivity.REGSITER.equals(mode);
	}

	@Override
	public void onClick(View v) {
		// The parent's handling runs first; only the resend button is handled here.
		super.onClick(v);
		if (v.getId() == R.id.get_code) {
			sendCode();
		}
	}

	/**
	 * 重新发送验证码
	 */
	private void sendCode() {
		// The timer starts before the request is sent, so the button counts down even if sending
		// fails; a failure only shows the server's message as a toast.
		get_code.startTimerTask();
		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
			}

			@Override
			public void failBack(Object object) {
				Tools.Toast((String) object, false);
			}
		};
		// Register mode asks for a code by phone and SMS type; the reset path asks by user code,
		// which is filled with the phone number.
		if (isRegister()) {
			GetSmsCodeRequest request = new GetSmsCodeRequest(this, listener);
			request.setPhone(telephone);
			request.setSmsType(SMS_TYPE_REGISTER);
			request.startRequest();
		} else {
			GetSmsCodeByUserRequest request = new GetSmsCodeByUserRequest(this, listener);
			request.setUserCode(telephone);
			request.startRequest();
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		String code = ver_code.getText().toString().trim();
		// Only emptiness is checked here; whether the code is right is left to the server.
		if (TextUtils.isEmpty(code)) {
			Tools.Toast(getString(R.string.please_input_code), false);
			return;
		}
		if (isRegister()) {
			checkCode(code);
		} else {
			resetPassword(code);
		}
	}

	/**
	 * 注册：核对验证码，通过后填写基本信息
	 */
	private void checkCode(final String code) {
		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				Intent intent = new Intent(UpdatePasswordActivity.this, BasicInfoActivity.class);
				intent.putExtra(CheckTelephoneActivity.TELE_NUMBER, telephone);
				intent.putExtra(CheckTelephoneActivity.PASSWORD, password);
				// The checked code is passed on to BasicInfoActivity together with the phone
				// number and password.
				intent.putExtra(CheckTelephoneActivity.SMSCODE, code);
				startActivity(intent);
				finish();
			}

			@Override
			public void failBack(Object object) {
				Tools.Toast((String) object, false);
			}
		};
		CheckSmsCodeRequest request = new CheckSmsCodeRequest(this, listener);
		request.setPhone(telephone);
		request.setSmsCode(code);
		request.setSmsType(SMS_TYPE_REGISTER);
		request.startRequest();
	}

	/**
	 * 忘记密码：用验证码设置新密码，成功后回到登录页
	 */
	private void resetPassword(String code) {
		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				String info = (String) object;
				// Shows the server's message if there is one, and otherwise a local success text.
				Tools.Toast(TextUtils.isEmpty(info) ? getString(R.string.reset_password_success) : info, false);
				Intent intent = new Intent(UpdatePasswordActivity.this, StartLoginActivity.class);
				// If a login page is already in the task, CLEAR_TOP removes the pages above it
				// instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

			@Override
			public void failBack(Object object) {
				Tools.Toast((String) object, false);
			}
		};
		// Encrypting the new password with RSAEncrypt can throw, so the whole request is built
		// inside try; any exception shows local_error instead of a request result.
		try {
			ForgotPasswordRequest request = new ForgotPasswordRequest(this, listener);
			request.setPhoneNumber(telephone);
			// Both the phone number and the user code are set to the phone number here.
			request.setUserCode(telephone);
			request.setSmsCode(code);
			request.setPassWord(RSAEncrypt.RSAencrypt(password));
			request.startRequest();
		} catch (Exception e) {
			Tools.Toast(getString(R.string.local_error), false);
		}
	}
}
