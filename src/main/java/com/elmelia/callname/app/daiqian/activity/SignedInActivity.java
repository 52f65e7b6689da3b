/*
 * Confirms a proxy sign-in for one student: it shows the student's name, takes a written reason,
 * and hands the student key, face id, reason and syllabus key on to the face verification screen.
 * These values arrive as intent extras from the previous screen and are kept in fields that both
 * onClick and the request builder read. D_Sign sends the user key from preferences with the
 * student and reason. On state "1" its handler opens the success screen and closes this one.
 */
package com.elmelia.callname.app.daiqian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.SolomoBaseActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代签到确认信息界面
 */
public class SignedInActivity extends SolomoBaseActivity implements View.OnClickListener {

	TextView tv_user_name;
	EditText et_sign_note;
	Button btn_sign;
	String pk_user;
	String user_name;
	String fid;
	String sign_note;
	/**
	 * 课程表编号
	 */
	String pk_Syllabus;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signed);
		Intent intent=getIntent();
		// Every value onClick and D_Sign use later comes from these extras, so the calling screen
		// must supply all four.
		pk_user = intent.getStringExtra("pk_user");
		user_name=intent.getStringExtra("user_name");
		fid=intent.getStringExtra("fid");
		pk_Syllabus=intent.getStringExtra("pk_Syllabus");
		initTitleBar();
		initView();
	}
	
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			mMidView = (TextView) findViewById(R.id.tv_mid_text);
			mMidView.setText("代签");
			mMidView.setTextColor(Color.WHITE);
			mLeftView.setOnClickListener(this);
		}
	}
	
	public void initView() {
		tv_user_name=(TextView)findViewById(R.id.tv_user_name);
		tv_user_name.setText(user_name);
		btn_sign=(Button)findViewById(R.id.btn_sign);
		btn_sign.setOnClickListener(this);
		et_sign_note=(EditText)findViewById(R.id.et_sign_note);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign:
			//点击确认代签
			sign_note=et_sign_note.getText().toString();
			// The two checks are independent, so an empty reason together with an empty fid raises
			// two toasts. A reason made only of spaces is not empty and passes.
			if(sign_note.isEmpty()){
				makeToast("请填写代签原因");
			}
			// An empty fid means the student has no face record, so the face verification step
			// cannot start.
			if(fid.equals("")){
				makeToast("请注册账号，采集人脸");
			}
			// Navigation happens only when both checks above pass.
			if(!sign_note.isEmpty() && !fid.equals("")){
				gotoDQFaceVerificationActivity();
			}
			break;
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
			break;
		default:
			break;
		}
	}
	//点击确认代签，跳转到人脸验证界面
	public void gotoDQFaceVerificationActivity(){
		// user_name is not forwarded; the verification screen receives only the keys, the face id
		// and the reason.
		Intent intent=new Intent(SignedInActivity.this,DQFaceVerificationActivity.class);
		intent.putExtra("pk_user", pk_user);
		intent.putExtra("fid", fid);
		intent.putExtra("sign_note", sign_note);
		intent.putExtra("pk_Syllabus", pk_Syllabus);
		startActivity(intent);
	}
	//代签申请请求
		public void D_Sign() {
			if (NetUtil.isNetworkAvailable(this)) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("CommType", "function");
					JSONObject param = new JSONObject();
					param.put("userKey",
							ToolsPreferences.getPreferences("userKey",
									""));
					// The platform code is sent as the number 2, the same value the list request
					// uses.
					param.put("Source_PlatForm", 2);
					param.put("pk_user", pk_user);
					param.put("sign_note", sign_note);
					obj.put("Param", param);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String interfaces = Base64.getDoubleBase64(obj.toString());
				CommonAPI.D_Sign(interfaces, D_SignHandler);
			} else {
				makeToast("网络异常，请检查网络设置");
			}
		}
		//代签申请请求回调
		JsonHttpResponseHandler D_SignHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// msg is read before state so that the failure toast can show the server's own
					// text. A response lacking either field falls into the catch, and nothing is
					// shown.
					String msg=response.getString("msg");
					String state = response.getString("state");
					if (state.equals("1")) {	
						gotoSignedSuccessActivity();		
					} else {
						makeToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		public void makeToast(String s) {
			Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
		}
		//跳转到代签成功界面
		public void gotoSignedSuccessActivity(){
			Intent intent=new Intent(SignedInActivity.this,SignedSuccessActivity.class);
			startActivity(intent);
			// Finishing removes this form from the back stack once the success screen is up.
			finish();
		}

		@Override
		protected void onClickLeftBtn() {
			
		}

		@Override
		protected void onClickRigthBtn() {
			
		}
		@Override
		protected void initView(Bundle savedInstanceState) {
			
		}


}
