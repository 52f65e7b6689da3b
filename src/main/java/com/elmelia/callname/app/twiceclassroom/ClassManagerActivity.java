/*
 * Menu screen for the second classroom (二课堂). initView registers this activity as the click
 * listener for five tiles, and onClick maps each tile id to the screen it starts: lesson
 * selection, my lessons, transcript, personal portrait, or attendance query. The back button
 * finishes the activity.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.elmelia.callname.source.OutAttendanceActivityTsk;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.view.BaseActivity;

/**
 * 二课堂
 */
public class ClassManagerActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_class_manager_layout);
		setPageTitle(R.string.dierketang);
		setLeftBackground(R.drawable.zjt);
	}
	@Override
	public void initView() {
		findViewById(R.id.xkck_view).setOnClickListener(this);
		findViewById(R.id.wdxk_view).setOnClickListener(this);
		findViewById(R.id.chenjd_view).setOnClickListener(this);
		findViewById(R.id.rwxx_view).setOnClickListener(this);
		findViewById(R.id.kqcx_view).setOnClickListener(this);
	}
	@Override
	public void initData() {
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.xkck_view:
			startActivity(new Intent(this, ChooseClassActivity.class));
			break;
		case R.id.wdxk_view:
			startActivity(new Intent(this, MyClassActivity.class));
			break;
		case R.id.chenjd_view:
			startActivity(new Intent(this, NewTranscriptActivity.class));
			break;
		case R.id.rwxx_view:
			startActivity(new Intent(this, PersonPortraitActivity.class));
			break;
		case R.id.kqcx_view:
			// The attendance tile records the "attendance_query" analytics event before opening
			// its screen. It is the only tile that records an event.
			MobclickAgent.onEvent(this, "attendance_query" );
			startActivity(new Intent(this, OutAttendanceActivityTsk.class));
			break;
		default:
			break;
		}
	}
	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}
	@Override
	public void rightTitleButtonClick(View rightButton) {
	}
	
	
}
