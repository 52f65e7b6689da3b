/*
 * Phone verification step for a new student. The screen shows the logged-in user's name and sex.
 * Tapping get_code checks the number, starts the button's countdown and requests an SMS code of
 * type "0003". The title's right button sends the number and the typed code to
 * CheckSmsCodeRequest, and a success opens NewStudentInfoActivity with "modity" false and closes
 * this screen. The hulue view opens the same next screen without any check.
 */
package com.elmelia.callname.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.user.CheckSmsCodeRequest;
import com.elmelia.request.user.GetSmsCodeRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CounterButton;

public class NewStudentGetCodeActivity extends BaseActivity {
	private TextView username;
	private TextView usersex;
	private EditText telephone_number;
	private EditText ver_code;
	private TextView hulue;
	private CounterButton get_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.new_student_get_code_layout);
		setPageTitle(R.string.mobile_veri);
		setRightText(R.string.the_next);
		setLeftBackground(R.drawable.zjt);
		App.instance.removeFloatView();
	}

	@Override
	public void initView() {
		username = (TextView) findViewById(R.id.username);
		usersex = (TextView) findViewById(R.id.usersex);
		telephone_number = (EditText) findViewById(R.id.telephone_number);
		ver_code = (EditText) findViewById(R.id.ver_code);
		hulue = (TextView) findViewById(R.id.hulue);
		hulue.setOnClickListener(this);
		get_code = (CounterButton) findViewById(R.id.get_code);
		get_code.setOnClickListener(this);
		// Start and each tick show "重新发送(n)" on the divider-colour background; finish restores
		// only the label, so that background stays.
		get_code.setOnTickListener(new CounterButton.OnTickListener() {
			@Override
			public void onTimerStart(int curentTime) {
				String timeString = "重新发送(" + curentTime + ")";
				get_code.setText(timeString);
				get_code.setBackgroundColor(getResources().getColor(R.color.divider_color));
			}

			@Override
			public void onTicking(int curentTime) {
				String timeString = "重新发送(" + curentTime + ")";
				get_code.setText(timeString);
				get_code.setBackgroundColor(getResources().getColor(R.color.divider_color));
			}

			@Override
			public void onTimerFinish() {
				get_code.setText(getString(R.string.check_id));
			}
		});

		// With no logged-in user, the name and sex views keep their layout text.
		UserBean bean = DataMgr.getInstance().getLoginUser();
		if (bean != null) {
			username.setText(bean.getUserName());
			usersex.setText(bean.getSex());
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the cases below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_code:
			String phoneString = telephone_number.getText().toString();
			// An invalid number shows a toast and returns before the countdown starts, so no code
			// is requested.
			if (!Tools.matchesPhoneNo(phoneString)) {
				Tools.Toast(getString(R.string.please_input_zhengque_number), false);
				return;
			}
			// The countdown starts before the request is sent, so the button stays locked even if
			// the request fails.
			get_code.startTimerTask();
			RequestListener listener = new RequestListener() {

				@Override
				public void successBack(Object object) {
				}

				@Override
				public void failBack(Object object) {
					// The failure object is cast to String and shown; success does nothing
					// further.
					Tools.Toast((String) object, false);
				}

			};
			GetSmsCodeRequest request = new GetSmsCodeRequest(this, listener);
			request.setPhone(phoneString);
			request.setSmsType("0003");
			request.startRequest();
			break;
		case R.id.hulue:
			// Skips verification entirely and goes to the same next screen as a successful check.
			startActivity(new Intent(this, NewStudentInfoActivity.class).putExtra("modity", false));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		// Uses the same phone rule as get_code and also requires a non-empty code; either failure
		// shows a toast and sends nothing.
		String phoneString = telephone_number.getText().toString();
		if (!Tools.matchesPhoneNo(phoneString)) {
			Tools.Toast(getString(R.string.please_input_zhengque_number), false);
			return;
		}
		if (TextUtils.isEmpty(ver_code.getText().toString())) {
			Tools.Toast(getString(R.string.please_input_code), false);
			return;
		}

		checkCode(telephone_number.getText().toString(), ver_code.getText().toString());
	}

	private void checkCode(final String phone, final String code) {
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				// Only a passed check moves on; failBack is empty, so a wrong code leaves the user
				// on this screen with no message from here.
				startActivity(new Intent(NewStudentGetCodeActivity.this, NewStudentInfoActivity.class).putExtra("modity", false));
				finish();
			}

			@Override
			public void failBack(Object object) {
			}

		};
		CheckSmsCodeRequest request = new CheckSmsCodeRequest(this, listener);
		request.setPhone(phone);
		request.setSmsCode(code);
		// Uses the same SMS type as the send request, so the code is checked against that kind of
		// message.
		request.setSmsType("0003");
		request.startRequest();
	}
}
