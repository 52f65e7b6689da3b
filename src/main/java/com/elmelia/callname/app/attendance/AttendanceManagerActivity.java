/*
 * Menu screen with two entries. One always opens OutAttendanceActivityTsk. The other opens
 * AttendanceModificationActivity and is shown only when the boolean preference "KEY_IS_KAOQIN" is
 * true; it defaults to false.
 */
package com.elmelia.callname.app.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.elmelia.callname.source.OutAttendanceActivityTsk;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;

/**
 * 考勤管理
 */
public class AttendanceManagerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.acitivty_attendance_manager_layout);
		setPageTitle("考勤管理");
		setLeftBackground(R.drawable.zjt);
	}
	@Override
	public void initView() {
		findViewById(R.id.kqcx_rl).setOnClickListener(this);
		
		View kqxg=findViewById(R.id.kqxg_rl);
		
		// The flag is read only when initView runs, so a later change to the preference does not
		// show or hide the row on a screen that is already built.
		if (ToolsPreferences.getPreferences("KEY_IS_KAOQIN", false)) {
			kqxg.setVisibility(View.VISIBLE);
			kqxg.setOnClickListener(this);
		}else{
			kqxg.setVisibility(View.GONE);
			// The hidden row also loses its click listener, so it gets no click handling.
			kqxg.setOnClickListener(null);
		}
	}
 
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then starts the screen for the row
		// that was tapped.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.kqcx_rl:
			startActivity(new Intent(AttendanceManagerActivity.this, OutAttendanceActivityTsk.class));
			break;
		case R.id.kqxg_rl:			 
			//考勤修改
			 startActivity(new Intent(AttendanceManagerActivity.this, AttendanceModificationActivity.class));
			break;
		}
	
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
	 
}
