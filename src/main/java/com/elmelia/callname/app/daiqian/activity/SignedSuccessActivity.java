/*
 * Shows the result after a proxy sign-in or sign-out and sends the user back to DQActivity. The
 * layout's back button and the title bar's left button both go through onClick to gotoDQActivity.
 * That method starts DQActivity and finishes this screen, so pressing either button never returns
 * to the form that opened it.
 */
package com.elmelia.callname.app.daiqian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.solrotec.view.SolomoBaseActivity;

/**
 * 代签成功界面
 */
public class SignedSuccessActivity extends SolomoBaseActivity implements View.OnClickListener {

	Button btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signed_success);
		initTitleBar();
		initView();
	}
	
	/**
	 * Only the layout button is bound here; the title bar's left button is bound in initTitleBar,
	 * and both report to onClick.
	 */
	public void initView() {
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			gotoDQActivity();
			break;
		// The title bar's left button goes to DQActivity like the back button instead of simply
		// finishing, unlike the other screens' left buttons.
		case R.id.ib_left:
			gotoDQActivity();
			break;
		default:
			break;
		}
	}
	/**
	 * Calling finish after startActivity takes this screen off the stack, so the system back key
	 * from DQActivity does not show it again.
	 */
	public void gotoDQActivity() {
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
		
		Intent intent=new Intent(SignedSuccessActivity.this,DQActivity.class);
		startActivity(intent);
		finish();
	}
	public void makeToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			mMidView = (TextView) findViewById(R.id.tv_mid_text);
			mMidView.setText("代签成功");
			mMidView.setTextColor(Color.WHITE);
			mLeftView.setOnClickListener(this);
		}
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
