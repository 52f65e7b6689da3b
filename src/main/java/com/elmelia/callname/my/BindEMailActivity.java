/*
 * Lets the user type an email address and submit it to be bound to their account. A click on the
 * confirm button reads the field into emailString, checks it with isEmail and, when the network is
 * available, opens a loading dialog and calls M_User_Mail_Update. That method builds a JSON
 * command and sends it as a GET request. MyStringCallbackOrderBuy then closes the same dialog and
 * shows the server's message or a network error. emailString and dialog are shared by the click
 * handler, the request builder and the callback, so both must be set before M_User_Mail_Update
 * runs.
 */
package com.elmelia.callname.my;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.my.bean.MUserMailUpdateBean;
import com.solrotec.utils.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.solrotec.utils.AppConstant;
import com.solrotec.utils.Base64;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.utils.WeiboDialogUtils;
import com.solrotec.view.SolomoBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 绑定邮箱页面
 */
public class BindEMailActivity extends SolomoBaseActivity implements View.OnClickListener {
    EditText et_email;

    Button btn_confirm;
    /**
     * Loading dialog created just before the request and closed by either callback path.
     */
    Dialog dialog;
    /**
     * Holds the address read in onClick; M_User_Mail_Update sends this field, not the text
     * currently in the EditText.
     */
    String emailString = "";
    MUserMailUpdateBean mUserMailUpdateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        initTitleBar();
        initView();
    }

    protected void initTitleBar() {
        mTitleView = findViewById(R.id.title_bar);
        if (mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
            mMidView = (TextView) findViewById(R.id.tv_middle_text);
            mMidView.setText("绑定邮箱");
            mMidView.setTextColor(Color.parseColor("#ffffff"));
            mLeftView.setOnClickListener(this);
        }
    }

    /**
     * Left empty; onCreate wires the views through the no-argument initView below.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    public void initView() {
        et_email = (EditText) findViewById(R.id.et_emaile);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                emailString = et_email.getText().toString();
                if (!emailString.equals("") && isEmail(emailString)) {
                    if (NetUtil.isNetworkAvailable(BindEMailActivity.this)) {
                        dialog = WeiboDialogUtils.createLoadingDialog(BindEMailActivity.this, "正在加载");
                        M_User_Mail_Update();
                    } else {
                        Toast.makeText(BindEMailActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }

                // This check runs apart from the branch above, so an empty or malformed entry
                // always gets this toast, whatever the network state.
                if (emailString.equals("") || !isEmail(emailString)) {
                    Toast.makeText(BindEMailActivity.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_left:
                finish();
                // Plays the slide-out animation for the screen being closed.
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onClickLeftBtn() {
    }

    @Override
    protected void onClickRigthBtn() {
    }
    /**
     * The Param object carries userKey read from preferences, with "" as the default,
     * Source_PlatForm 2 and the email. If a put throws, the trace is printed and the JSON built so
     * far is still encoded and sent.
     */
    public void M_User_Mail_Update(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "M_User_Mail_Update");

            JSONObject param = new JSONObject();
            param.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            param.put("Source_PlatForm", 2);
            param.put("mail", emailString);
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole JSON text is passed through Base64.getDoubleBase64 and becomes the single
        // "interface" query parameter on AppConstant.ANLAXY_ROLLCALL.
        String interfaces = Base64.getDoubleBase64(obj.toString());


        OkHttpUtils.get().url(AppConstant.ANLAXY_ROLLCALL)
                .addParams("interface", interfaces)
                .build()
                .execute(new MyStringCallbackOrderBuy());
    }

    public class MyStringCallbackOrderBuy extends StringCallback {
        @Override
        public void onError(Request request, Exception e) {
            // On error the dialog is closed and the user is told the request failed.
            WeiboDialogUtils.closeDialog(dialog);
            Toast.makeText(BindEMailActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            Gson gson = new Gson();
            Type type = new TypeToken<MUserMailUpdateBean>() {
            }.getType(); // 得到 MUserMailUpdateBean 的类型
            mUserMailUpdateBean = gson.fromJson(response.toString(), type);

            WeiboDialogUtils.closeDialog(dialog);
            // A state of "1" and any other state both show getInfo from the server as a toast.
            if (mUserMailUpdateBean.getState().equals("1")) {

                Toast.makeText(BindEMailActivity.this,mUserMailUpdateBean.getInfo(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BindEMailActivity.this,mUserMailUpdateBean.getInfo(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 验证邮箱的正则表达式
     */
    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }


}
