/*
 * Login screen. On creation it asks for storage permissions on API 23 and later, wires the fields,
 * and restores the last saved username and password from preferences. Each change to the username
 * looks up cached phone-to-name data and switches between a generic panel and a personalised
 * greeting. The login button checks the network and both fields, shows a progress dialog,
 * RSA-encrypts the password and calls UserOperateMgr.userLogin with this activity as the listener.
 * loginResult then handles the outcome on the UI thread, and the code and pwd fields carry the
 * typed values from the click to that callback.
 */
package com.elmelia.callname.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.bean.user.PhoneAndNameBean;
import com.elmelia.callname.R;
import com.elmelia.callname.my.AboutActivity;
import com.elmelia.mgr.UserOperateMgr;
import com.elmelia.util.SpUtils;
import com.solrotec.utils.RSAEncrypt;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.UIUtil;

/**
 * Description:登录页面.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StartLoginActivity extends FragmentActivity implements View.OnClickListener, UserOperateMgr.LoginListener {

    private EditText username;
    private EditText password;
    private TextView tv_login_name;//登录界面切换显示的名字
    private ImageView clean_username;

    private TextView forgetPsd;
    private TextView login;
    private TextView tv_login_school_name;//登录界面切换显示的学校
    private View no_login_bg;
    private View login_bg;
    /**
     * Set when login is clicked and read in loginResult to save the credentials after success.
     */
    private String code;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Runtime permission requests exist from API 23. The numbers 3 and 2 are the request codes
        // handed to requestPermissions.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int mountPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
            if (mountPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 3);
            }
            int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 2);
            }
        }
        username = (EditText) findViewById(R.id.username);
        clean_username = (ImageView) findViewById(R.id.clean_username);
        password = (EditText) findViewById(R.id.password);
        forgetPsd = (TextView) findViewById(R.id.forget_psd);
        login = (TextView) findViewById(R.id.login);
        forgetPsd.setOnClickListener(this);
        login.setOnClickListener(this);

        no_login_bg = findViewById(R.id.ll_no_login_bg);
        login_bg = findViewById(R.id.rl_login_bg);
        tv_login_name = (TextView) findViewById(R.id.tv_login_name);
        tv_login_school_name = (TextView) findViewById(R.id.tv_login_school_name);

        username.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A saved entry for the typed text switches to the greeting panel; no entry shows
                // the generic panel.
                PhoneAndNameBean b = SpUtils.getPhoneAndName(s.toString());
                if (b == null) {
                    no_login_bg.setVisibility(View.VISIBLE);
                    login_bg.setVisibility(View.GONE);
                } else {
                    login_bg.setVisibility(View.VISIBLE);
                    no_login_bg.setVisibility(View.GONE);
                    tv_login_school_name.setText(b.getGroupName());
                    String name = b.getName();
                    // An empty name becomes "你好". A name longer than two characters keeps only its
                    // last two, so a three-character name "ABC" shows "BC".
                    if (TextUtils.isEmpty(name)) {
                        name = "你好";
                    } else if (name.length() > 2) {
                        name = name.substring(name.length() - 2, name.length());
                    }
                    tv_login_name.setText(name);
                }
                // Any username edit clears the password and shows the clear button, even when the
                // username is now empty.
                password.setText("");
                clean_username.setVisibility(View.VISIBLE);
            }

            public void afterTextChanged(Editable s) {
            }
        });


        String user = ToolsPreferences.getPreferences("USERNAME", "");
        // This local pwd hides the field of the same name; the field is set only in onClick.
        String pwd = ToolsPreferences.getPreferences("USERPWD_UN", "");
        // The order matters: setText on the username fires the watcher, which clears the password.
        // The password must be restored after it, or it would be wiped.
        username.setText(user);
        password.setText(pwd);

        // The floating view is hidden while a credential field has focus and shown again when
        // focus leaves.
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    App.instance.removeFloatView();
                } else {
                    App.instance.showFloatView();
                }
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    App.instance.removeFloatView();
                } else {
                    App.instance.showFloatView();
                }
            }
        });

        // Needed after restoring because the watcher set the clear button visible during setText
        // even for an empty username.
        if (TextUtils.isEmpty(username.getText().toString())) {
            clean_username.setVisibility(View.GONE);
        } else {
            clean_username.setVisibility(View.VISIBLE);
        }
        clean_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                username.setText("");
                clean_username.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 忘记密码
            case R.id.forget_psd:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            // 注册
            case R.id.register:
                startActivity(new Intent(this, AboutActivity.class).putExtra("isshiyong", true));
                break;
            // 登录
            case R.id.login:
                // Without a network the click stops here, before the fields are read or the dialog
                // is shown.
                if (!Tools.isNetWorkConnected()) {
                    Tools.Toast(getString(R.string.network_isnot_available), false);
                    return;
                }
                code = username.getText().toString().trim();
                pwd = password.getText().toString().trim();

                // Input is trimmed first, so a username or password made only of spaces counts as
                // empty.
                if (code == null || "".equals(code)) {
                    Tools.Toast(getString(R.string.User_name_cannot_be_empty), false);
                } else if (pwd == null || "".equals(pwd)) {
                    Tools.Toast(getString(R.string.Password_cannot_be_empty), false);

                } else {
                    try {
                        // The dialog is dismissed in the catch block or on a failed login; the
                        // success path leaves it to loginSuccess.
                        UIUtil.showProgressDialog(this);
                        // Only the encrypted password is passed to the login call. An exception
                        // while encrypting or starting the call shows the local error toast.
                        UserOperateMgr.userLogin(this, code, RSAEncrypt.RSAencrypt(pwd), this);
                    } catch (Exception e) {
                        Tools.Toast(getString(R.string.local_error), false);
                        UIUtil.dismissProgressDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void loginResult(final boolean success, String info) {
        // Posts the result handling to the UI thread, so the view and dialog work runs there
        // whichever thread calls back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    UserOperateMgr.loginSuccess(StartLoginActivity.this);
                    // The credentials are saved only after a successful login, so a failed attempt
                    // keeps the previous saved pair.
                    ToolsPreferences.setPreferences("USERNAME", code);  // 登录成功保存用户名
                    ToolsPreferences.setPreferences("USERPWD_UN", pwd);
                    Tools.closeKeyBoard(StartLoginActivity.this);
                } else {
                    UIUtil.dismissProgressDialog();
                }
            }
        });
    }

}
