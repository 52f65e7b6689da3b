/*
 * First step of registration: the user enters a phone number and password, then taps the code
 * button. That tap sends CheckUserRequest for the typed number, and only its success callback
 * calls getCode. getCode validates the input and sends GetSmsCodeRequest. When that succeeds,
 * UpdatePasswordActivity opens with the REGSITER mode, the phone number and the password as
 * extras. A text watcher swaps two indicator views once the password reaches six characters.
 */
package com.elmelia.callname.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.request.user.CheckUserRequest;
import com.elmelia.request.user.GetSmsCodeRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Mode values that go in the extra keyed by UpdatePasswordActivity's simple class name; this
     * class only sends REGSITER.
     */
    public static final String FORGET = "forget_psd";
    public static final String REGSITER = "register";

    private EditText telephone_number;//手机号
    private EditText password;//密码
    private TextView checkcode_text;//获取验证码
    private View before_psd_input;//密码不可见
    private View behind_psd_input;//密码可见

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up in initView, so setContentView must come first, or findViewById
        // would return null.
        setContentView(R.layout.activity_register_layout);
        initView();
        initData();
    }

    /**
     * 初始化要使用的view
     */
    @Override
    public void initView() {
        telephone_number = (EditText) findViewById(R.id.telephone_number);
        password = (EditText) findViewById(R.id.password);
        before_psd_input = findViewById(R.id.before_psd_input);
        behind_psd_input = findViewById(R.id.behind_psd_input);
        checkcode_text = (TextView) findViewById(R.id.checkcode_text);
        findViewById(R.id.cancel).setOnClickListener(this);
        checkcode_text.setOnClickListener(this);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this single change, not the total
                // length. Typing one character into "abcdef" gives count 1 and briefly shows the
                // "before" view.
                if (count < 6) {
                    before_psd_input.setVisibility(View.VISIBLE);
                    behind_psd_input.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after onTextChanged and checks the full length, so its result is what
                // stays on screen. In the example above the length is 7, so the "behind" view is
                // shown.
                if (password.getText().length() >= 6) {
                    before_psd_input.setVisibility(View.GONE);
                    behind_psd_input.setVisibility(View.VISIBLE);
                } else {
                    before_psd_input.setVisibility(View.VISIBLE);
                    behind_psd_input.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * title左侧按钮监听
     *
     * @param leftButton title左侧按钮
     */
    @Override
    public void leftTitleButtonClick(View leftButton) {

    }

    /**
     * title右侧按钮监听
     *
     * @param rightButton title右侧按钮
     */
    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    /**
     * 设置view监听
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.checkcode_text:
                // The account check comes first; the SMS code is requested only after the server
                // accepts the number.
                RequestListener listener = new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        getCode();
                    }

                    @Override
                    public void failBack(Object object) {
                        // The failure object is cast to String and shown as the server's message.
                        Tools.Toast((String) object, false);
                    }
                };
                CheckUserRequest request = new CheckUserRequest(this, listener);
                // The number is sent untrimmed here, while getCode trims it before its own checks.
                request.setUserCode(telephone_number.getText().toString());
                request.startRequest();
                break;
            case R.id.cancel:
                finish();
                break;
        }

    }

    /**
     * Back simply finishes the page, the same as the cancel button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void getCode() {
        // Trimmed values are made final so the inner success listener can pass them on as extras.
        final String telephoneString = telephone_number.getText().toString().trim();
        final String passwordString = password.getText().toString().trim();
        // The first failing check shows its toast and stops. A number that fails the phone pattern
        // is rejected before the empty and password checks run.
        if (!Tools.matchesPhoneNo(telephoneString)) {
            Tools.Toast(getString(R.string.please_input_zhengque_number), false);
        } else if (TextUtils.isEmpty(telephoneString)) {
            Tools.Toast(getString(R.string.please_input_birthday), false);
        } else if (TextUtils.isEmpty(passwordString)) {
            Tools.Toast(getString(R.string.please_input_psd), false);
        } else {
            RequestListener listener = new RequestListener() {

                @Override
                public void successBack(Object object) {
                    // This page is not finished, so returning from the password step lands back
                    // here with the fields still filled.
                    startActivity(new Intent(RegisterActivity.this, UpdatePasswordActivity.class).putExtra(UpdatePasswordActivity.class.getSimpleName(), REGSITER).putExtra("telephone", telephoneString).putExtra("password", passwordString));
                }

                @Override
                public void failBack(Object object) {
                    Tools.Toast((String) object, false);
                }
            };
            GetSmsCodeRequest request = new GetSmsCodeRequest(this, listener);
            request.setPhone(telephoneString);
            request.setSmsType("0001");//注册
            request.startRequest();
        }
    }

}
