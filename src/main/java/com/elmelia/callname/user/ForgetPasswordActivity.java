/*
 * Lets a user reset a forgotten password in two round trips to AppConstant.MAIL_SERVER. The first
 * sends a verification code for the entered account; on a state of "1" it starts a 60-second
 * countdown on the code button. The second sends the account, the code and the new password. Both
 * requests wrap a JSON command as {CommType, Comm, Param}, Base64-encode it twice and send it as
 * the "interface" parameter. onClick copies the input text into the string fields and opens the
 * loading dialog, the request methods read those fields, and the async callbacks parse the reply
 * with Gson and close that same dialog.
 */
package com.elmelia.callname.user;

import com.solrotec.utils.AppConstant;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.my.bean.MUserMailPwdBean;
import com.elmelia.callname.my.bean.MUserMailYzBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.WeiboDialogUtils;
import com.solrotec.view.SolomoBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ForgetPasswordActivity extends SolomoBaseActivity implements View.OnClickListener {
	EditText et_account;
	EditText et_email;
	EditText et_code;
	EditText et_new_password;
	Button btn_code;
	Button btn_confirm;
	
	/**
	 * Hold the text last read from the inputs; onClick must assign them before calling
	 * M_User_Mail_Yz or M_User_Mail_Pwd, because the request builders read these fields and not
	 * the EditTexts.
	 */
	private String accountString = "";
	private String codeString = "";
	private String newPasswordStrig = "";
	MUserMailYzBean mUserMailYzBean;
	MUserMailPwdBean userMailPwdBean;
	
	private TimeCount time;//计时器
	
	/**
	 * Assigned anew on each request click and closed by the matching callback in both onError and
	 * onResponse.
	 */
	Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initTitleBar();
		initView();
		
		// Must come after initView, since it captures btn_code; 60000 ms total with 1000 ms ticks,
		// so the button stays locked for about one minute after a code is sent.
		time = new TimeCount(60000, 1000, btn_code);//允许第二次获取验证码的时间，及跟新界面Button
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer so it no longer calls onTick or onFinish on this activity's button after
		// destruction.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	/** 初始化导航栏 */
	@Override
	protected void initTitleBar() {
		// The title bar is optional; if the layout lacks it, the title text and back handling are
		// skipped.
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			mMidView = (TextView) findViewById(R.id.tv_middle_text);
			mMidView.setText("忘记密码");
			mMidView.setTextColor(Color.parseColor("#ffffff"));
			// Routes the back area to the ib_left case of onClick.
			mLeftView.setOnClickListener(this);
		}
	}
	
	public void initView(){
		et_account = (EditText) findViewById(R.id.et_account);
		et_email = (EditText) findViewById(R.id.et_emaile);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_code = (Button) findViewById(R.id.btn_code);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		
		btn_code.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
			finish();
			break;
		case R.id.btn_code:
			// Sending a code needs only the account; an empty account shows a toast and sends
			// nothing.
			accountString = et_account.getText().toString();
			if (!accountString.equals("")) {
				if (NetUtil.isNetworkAvailable(ForgetPasswordActivity.this)) {
					dialog=WeiboDialogUtils.createLoadingDialog(this, "正在加载");
					M_User_Mail_Yz();
				} else {
					Toast.makeText(ForgetPasswordActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(ForgetPasswordActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_confirm:
			accountString = et_account.getText().toString();
			codeString = et_code.getText().toString();
			newPasswordStrig = et_new_password.getText().toString();
			// Each empty field gets its own toast, so up to three can queue; the request is sent
			// only when all three are non-empty.
			if (accountString.equals("")) {
				Toast.makeText(ForgetPasswordActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
			}
			if (codeString.equals("")) {
				Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			if (newPasswordStrig.equals("")) {
				Toast.makeText(ForgetPasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			}
			if (!accountString.equals("") && !codeString.equals("") && !newPasswordStrig.equals("")) {
				if (NetUtil.isNetworkAvailable(ForgetPasswordActivity.this)) {
					dialog=WeiboDialogUtils.createLoadingDialog(this, "正在加载");
					M_User_Mail_Pwd();
				} else {
					Toast.makeText(ForgetPasswordActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
				}

			} 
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
	 * Left empty; this screen's setup runs through the no-argument initView called from onCreate.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		
	}
	
	/**
	 * 验证码发送
	 */
	public void M_User_Mail_Yz() {
		JSONObject obj = new JSONObject();// JSON类
		// A JSONException is only printed, and the request below is still sent with whatever was
		// built.
		try {
			obj.put("CommType", "function");
			obj.put("Comm", "M_User_Mail_Yz");
			JSONObject param = new JSONObject();
			// userKey is sent as an empty string; Source_PlatForm is a fixed value shared with
			// M_User_Mail_Pwd.
			param.put("userKey", "");
			param.put("Source_PlatForm", 2);
			param.put("user_code", accountString);
			obj.put("Param", param);
			
			System.out.println("发送验证码 params=" + param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The whole command text is encoded twice and travels as the single "interface" query
		// parameter of a GET.
		String interfaces = Base64.getDoubleBase64(obj.toString()); // 双重Base64编码
		System.out.println("发送验证码 interfaces=" + interfaces);

		// Asynchronous: control returns at once, and the callback later closes the dialog.
		OkHttpUtils.get().url(AppConstant.MAIL_SERVER).addParams("interface", interfaces).build()
		.execute(new M_User_Mail_YzMyStringCallbackOrderBuy());
	

	}
	
	public class M_User_Mail_YzMyStringCallbackOrderBuy extends StringCallback {
		@Override
		public void onError(Request request, Exception e) {
			WeiboDialogUtils.closeDialog(dialog);
			Toast.makeText(ForgetPasswordActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
		

		}

		@Override
		public void onResponse(String response) {
			Gson gson = new Gson();
			Type type = new TypeToken<MUserMailYzBean>() {
			}.getType();
			// Gson maps the reply onto the bean, which is kept in the field; the dialog closes
			// only after parsing.
			mUserMailYzBean = gson.fromJson(response.toString(), type);
			WeiboDialogUtils.closeDialog(dialog);
			// Only state "1" starts the countdown that locks the button; both branches show the
			// server's info text.
			if (mUserMailYzBean.getState().equals("1")) {
				time.start();//把按钮变成不可点击，并且显示倒计时；
				Toast.makeText(ForgetPasswordActivity.this, mUserMailYzBean.getInfo(), Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(ForgetPasswordActivity.this, mUserMailYzBean.getInfo(), Toast.LENGTH_SHORT).show();
			}

		}

	}
	
	/**
	 * A countdown that drives one button: locked and showing the remaining seconds while running,
	 * unlocked when done.
	 */
	class TimeCount extends CountDownTimer {
		private Button btn;

		public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.btn = btn;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the full minute, the button is clickable again and relabelled so the user can
			// request a new code.
			btn.setText("重新验证");
			btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn.setClickable(false);
			// Whole seconds by integer division, e.g. 12500 ms left shows "12秒".
			btn.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	/**
	 * 确认修改  
	 */
	public void M_User_Mail_Pwd() {
		// Same envelope as M_User_Mail_Yz, with the new password and, as "random", the code the
		// user typed.
		JSONObject obj = new JSONObject();// JSON类
		try {
			obj.put("CommType", "function");
			obj.put("Comm", "M_User_Mail_Pwd");
			JSONObject param = new JSONObject();
			param.put("userKey", "");
			param.put("Source_PlatForm", 2);
			param.put("user_code", accountString);
			param.put("password", newPasswordStrig);
			param.put("random", codeString);
			obj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String interfaces = Base64.getDoubleBase64(obj.toString()); // 双重Base64编码

		// Posted, so the new password travels in the body and not in the address.
		OkHttpUtils.post().url(AppConstant.MAIL_SERVER).addParams("interface", interfaces).build()
		.execute(new M_User_Mail_PwdMyStringCallbackOrderBuy());
	

	}

	public class M_User_Mail_PwdMyStringCallbackOrderBuy extends StringCallback {
		@Override
		public void onError(Request request, Exception e) {
			WeiboDialogUtils.closeDialog(dialog);
			Toast.makeText(ForgetPasswordActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
		

		}

		@Override
		public void onResponse(String response) {
			Gson gson = new Gson();
			Type type = new TypeToken<MUserMailPwdBean>() {
			}.getType();
			userMailPwdBean = gson.fromJson(response.toString(), type);
			WeiboDialogUtils.closeDialog(dialog);
			// The activity stays open in both branches; only the server's info text tells the user
			// the outcome.
			if (userMailPwdBean.getState().equals("1")) {
				Toast.makeText(ForgetPasswordActivity.this, userMailPwdBean.getInfo(), Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(ForgetPasswordActivity.this, userMailPwdBean.getInfo(), Toast.LENGTH_SHORT).show();
			}

		}

	}

}
