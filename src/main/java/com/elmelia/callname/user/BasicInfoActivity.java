/*
 * Runs a two-step registration form: the first panel takes a name and sex, and the second takes a
 * birthday and a teacher or student role. The collected data, together with the phone, password
 * and SMS code from the launching Intent, is sent as a registration request. initView wires the
 * widgets, initData reads the Intent extras, and onClick moves between the panels and validates
 * each step before toRegister builds the request. A successful registration triggers a login
 * through UserOperateMgr with this activity as its LoginListener. loginResult then either
 * completes the login or sends the user back to StartLoginActivity.
 */
package com.elmelia.callname.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.mgr.UserOperateMgr;
import com.elmelia.request.user.UserRegisterRequest;
import com.elmelia.widget.PickTimer;
import com.elmelia.widget.spineerwheellib.AbstractWheel;
import com.elmelia.widget.spineerwheellib.OnWheelChangedListener;
import com.elmelia.widget.spineerwheellib.OnWheelScrollListener;
import com.elmelia.widget.spineerwheellib.adapters.ArrayWheelAdapter;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.RSAEncrypt;
import com.solrotec.utils.ResourceUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;

/**
 * 基本信息
 * 
 */

public class BasicInfoActivity extends BaseActivity implements UserOperateMgr.LoginListener {

	private ImageView cancel;
	private ImageView cancel_1;
	private CheckBox check_man;
	private CheckBox check_women;
	private CheckBox check_teacher;
	private CheckBox check_student;

	/**
	 * Only one of these two panels is visible at a time; onClick swaps them using INVISIBLE and
	 * VISIBLE.
	 */
	private View choose_man_women;
	private View choose_teacher_student;
	private TextView no_error;
	private TextView itisme;

	private EditText username; // 姓名
	private TextView birthday; // 生日

	/**
	 * Index last reported by a wheel, set by changedListener and by initWheel.
	 */
	private int select;

	/**
	 * Filled from the Intent in initData using the key constants of CheckTelephoneActivity; each
	 * stays null if its extra is absent.
	 */
	private String teleString;
	private String password;
	private String smsCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basin_into_layout);

		initView();
		initData();
	}

	@Override
	public void initView() {
		cancel = (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		cancel_1 = (ImageView) findViewById(R.id.cancel_1);
		cancel_1.setOnClickListener(this);

		check_man = (CheckBox) findViewById(R.id.check_nan); // 男
		// Checking one box unchecks its partner, but unchecking leaves both clear. A pair can
		// therefore end up with none checked, which onClick rejects before moving on; the same
		// rule holds for all four boxes.
		check_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (check_man.isChecked()) {
					check_women.setChecked(false);
				}
			}
		});

		check_women = (CheckBox) findViewById(R.id.check_nv); // 女
		check_women.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (check_women.isChecked()) {
					check_man.setChecked(false);
				}
			}
		});

		check_teacher = (CheckBox) findViewById(R.id.check_teacher); // 教师
		check_teacher
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (check_teacher.isChecked()) {
							check_student.setChecked(false);
						}
					}
				});

		check_student = (CheckBox) findViewById(R.id.check_student); // 学生
		check_student
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (check_student.isChecked()) {
							check_teacher.setChecked(false);
						}
					}
				});

		choose_man_women = findViewById(R.id.choose_man_women);
		choose_teacher_student = findViewById(R.id.choose_teacher_student);

		no_error = (TextView) findViewById(R.id.no_error);
		no_error.setOnClickListener(this);

		itisme = (TextView) findViewById(R.id.itisme);
		itisme.setOnClickListener(this);

		username = (EditText) findViewById(R.id.input_username);

		birthday = (TextView) findViewById(R.id.input_birthday);
		birthday.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Read once when the activity is created; toCallRegister later uses them as the account
		// phone, the password to encrypt and the SMS code.
		teleString = intent.getStringExtra(CheckTelephoneActivity.TELE_NUMBER);
		password = intent.getStringExtra(CheckTelephoneActivity.PASSWORD);
		smsCode = intent.getStringExtra(CheckTelephoneActivity.SMSCODE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		// Goes back from the second panel to the first, but only while the first is hidden;
		// otherwise the click does nothing.
		case R.id.cancel_1:
			if (choose_man_women.getVisibility() == View.INVISIBLE) {
				choose_teacher_student.setVisibility(View.INVISIBLE);
				choose_man_women.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.no_error:
			// The first step needs a non-empty name and one checked sex box before the second
			// panel is shown.
			if (TextUtils.isEmpty(username.getText().toString())) {
				Tools.Toast(
						getResources().getString(R.string.please_input_name),
						false);
				return;
			}

			if (!check_man.isChecked() && !check_women.isChecked()) {
				Tools.Toast(
						getResources().getString(R.string.please_choose_one),
						false);
				return;
			}

			choose_man_women.setVisibility(View.INVISIBLE);
			choose_teacher_student.setVisibility(View.VISIBLE);

			// Both role boxes are cleared each time the second panel opens, so a role must be
			// chosen again after going back.
			check_teacher.setChecked(false);
			check_student.setChecked(false);
			break;
		case R.id.itisme:
			// The second step needs a birthday picked through the date picker and a checked role;
			// only then does registration start.
			if (TextUtils.isEmpty(birthday.getText().toString())) {
				Tools.Toast(
						getResources().getString(R.string.please_input_birthday),
						false);
				return;
			}

			if (!check_teacher.isChecked() && !check_student.isChecked()) {
				Tools.Toast(
						getResources().getString(R.string.please_choose_one),
						false);
				return;
			}

			toRegister();
			break;
		case R.id.input_birthday:
			// The picker callback writes the chosen time string straight into the birthday field,
			// which toRegister later reads and trims.
			PickTimer.showDatePicker(this, new PickTimer.TimePicker() {

				@Override
				public void pickTime(String time) {
					birthday.setText(time);
				}
			});
			break;
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
	}

	/**
	 * Records the new index of whichever wheel this listener is attached to.
	 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			select = newValue;
		}
	};

	/**
	 * Wheel scrolled listener
	 */
	private OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(AbstractWheel wheel) {
		}

		@Override
		public void onScrollingFinished(AbstractWheel wheel) {
		}
	};

	/**
	 * A currItem of -1 is treated as 0, so the wheel starts on its first entry. select is set
	 * directly because the changing listener is added only after setCurrentItem. The wheel shows 3
	 * rows and does not wrap around.
	 */
	private void initWheel(View root, String[] types, int currItem) {
		if (-1 == currItem) {
			currItem = 0;
		}
		
		AbstractWheel wheel = (AbstractWheel) root.findViewById(R.id.wheel);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				this, types);
		adapter.setTextSize(19);
		adapter.setTextColor(getResources().getColor(R.color.color_2e2e2e));
		Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

		adapter.setTextTypeface(typeface);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(currItem);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setVisibleItems(3);
		wheel.setCyclic(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());

		select = currItem;
	}

	/**
	 * Binds the sheet's cancel view so that clicking it dismisses the given dialog.
	 */
	private void dismissDateDialog(View view, final Dialog dateDialog) {
		view.findViewById(R.id.action_sheet_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dateDialog.dismiss();
					}
				});
	}

	/**
	 * 注册
	 */
	private void toRegister() {
		String userName = username.getText().toString().trim();

		String sex;
		// Sex is the localized string found by resource name: "man" when the man box is checked
		// and "woman" otherwise, relying on onClick having required one box to be checked.
		if (check_man.isChecked()) {
			sex = getString(ResourceUtil.getStringId(BasicInfoActivity.this,
					"man"));
		} else {
			sex = getString(ResourceUtil.getStringId(BasicInfoActivity.this,
					"woman"));
		}

		String birthDay = birthday.getText().toString().trim();
		// Role code is 1 for teacher and 2 otherwise; for example, a checked student box gives 2.
		int userType = 2;
		if (check_teacher.isChecked()) {
			userType = 1;
		}

		toCallRegister(teleString, userName, password, sex, birthDay, userType,
				smsCode);
	}

	/**
	 * 点名册注册
	 */
	private void toCallRegister(final String phone, String username,
			final String password, String sex, String birthday, int userType,
			String smsCode) {
		// On success the same phone and an RSA-encrypted password are used to log in, with this
		// activity receiving loginResult. A failure shows the returned object as a toast, so that
		// object is expected to be a String message.
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				try {
					UserOperateMgr.userLogin(BasicInfoActivity.this, phone,
							RSAEncrypt.RSAencrypt(password),
							BasicInfoActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failBack(Object object) {
				Tools.Toast((String) object, false);
			}
		};

		// If RSAEncrypt.RSAencrypt throws, the exception is printed and startRequest is never
		// reached, so no request is sent.
		try {
			UserRegisterRequest request = new UserRegisterRequest(this, listener);
			request.setBirthday(birthday);
			request.setSex(sex);
			request.setSmsCode(smsCode);
			request.setUsername(username);
			request.setUserCode(phone);
			request.setUserPassword(RSAEncrypt.RSAencrypt(password));
			request.setUserType(userType);
			request.startRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loginResult(final boolean is, final String info) {
		// runOnUiThread places the toast, the preference write and the activity changes on the
		// main thread, whatever thread reports the login result.
		BasicInfoActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (is) {
					// The unencrypted password received in the Intent is stored under the
					// "USERPWD_UN" key.
					ToolsPreferences.setPreferences("USERPWD_UN", password); // 自动登录读取的密码
					UserOperateMgr.loginSuccess(BasicInfoActivity.this);
				} else {
					Tools.Toast(info, false);

					// On failure the user is sent to StartLoginActivity, and this screen finishes
					// so that it is removed from the back stack.
					Intent intent = new Intent(BasicInfoActivity.this,
							StartLoginActivity.class);
					startActivity(intent);
					finish();
				}

			}
		});
	}
}
