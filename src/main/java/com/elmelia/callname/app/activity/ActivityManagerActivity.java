/*
 * Activity centre menu of four rows routed through onClick: three rows open their screens at once,
 * and the approval row opens its screen only after a server role check returns "1".
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.elmelia.request.app.activity.ActivityRallyAuditRole;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

/**
 * 管理类的活动
 * @ClassName: ActivityManagerActivity 
 */
public class ActivityManagerActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_layout);
		setPageTitle(R.string.huodongzhongxin);
		setLeftBackground(R.drawable.zjt);
		
	}

	@Override
	public void initView() {
		// Registers this activity as the click listener for each row, so every tap reaches onClick
		// below.
		findViewById(R.id.hdbm_rl).setOnClickListener(this);
		findViewById(R.id.wdhd_rl).setOnClickListener(this);
		findViewById(R.id.fbhd_rl).setOnClickListener(this);
		findViewById(R.id.hdsp_rl).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Base-class click handling runs first, then the row is dispatched by its view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hdbm_rl://活动报名
			startActivity(new Intent(this,ActivitySignUp.class));
			break;
		case R.id.wdhd_rl://我的活动
			startActivity(new Intent(this,MyActivity.class));
			break;
		case R.id.fbhd_rl://发布活动
			startActivity(new Intent(this,ActivityAudit.class));
			break;
		case R.id.hdsp_rl://活动审批
			RequestListener requestListener = new RequestListener() {

				@Override
				public void successBack(Object result) {
					String flag=(String) result;
					// The role reply is compared as a string. Any value other than "1" shows a
					// no-permission toast instead of opening the approval screen.
					if(flag.equals("1")){
						startActivity(new Intent(ActivityManagerActivity.this,AuditOtherActivity.class));
					}else{
						Tools.Toast("您没有对应权限！", false);
					}
				}

				// A failed role check does nothing, so the tap has no visible effect.
				@Override
				public void failBack(Object failException) {
					
				}
			};
			ActivityRallyAuditRole request= new ActivityRallyAuditRole(ActivityManagerActivity.this, requestListener);
			request.startRequest();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void initData() {
	}
	@Override
	public void leftTitleButtonClick(View v) {
		finish();
	}
	@Override
	public void rightTitleButtonClick(View v) {
	}
}
