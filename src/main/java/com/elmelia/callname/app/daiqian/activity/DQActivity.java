/*
 * Entry screen with two buttons: one opens SignInActivity and the other opens SignOutActivity.
 * initView makes this activity the click listener for both buttons, and onClick chooses the screen
 * to start from the id of the clicked view.
 */
package com.elmelia.callname.app.daiqian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

public class DQActivity extends BaseActivity{
       private static final int TYPE_DQD=0;
       private static final int TYPE_DQT=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_dq);
		setPageTitle("代签");
		
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		findViewById(R.id.qiandao).setOnClickListener(this);
		findViewById(R.id.qiantui).setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();

	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; after that, only the two button ids start a
		// screen, and any other id does nothing here.
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.qiandao:
			Intent intent_qiandao = new Intent(this,SignInActivity.class);
			startActivity(intent_qiandao);
			break;
		case R.id.qiantui:
			Intent intent_qiantui = new Intent(this,SignOutActivity.class);
			startActivity(intent_qiantui);
			break;

		default:
			break;
		}
	}
}
