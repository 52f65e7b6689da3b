/*
 * Shows a school-introduction menu with two rows: one opens ToSchoolNetActivity and the other
 * opens SchoolBBSActivity.
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.elmelia.callname.community.SchoolBBSActivity;
import com.solrotec.view.BaseActivity;

public class SchoolIntroduceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_school_introduce_layout);
		setPageTitle(R.string.xyzd);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		findViewById(R.id.xwzd_rl).setOnClickListener(this);
		findViewById(R.id.xxlt_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		// Both rows share this click handler; any other view id falls through the switch and
		// starts nothing.
		switch (v.getId()) {
		case R.id.xwzd_rl:
			intent.setClass(this, ToSchoolNetActivity.class);
			startActivity(intent);
			break;
		case R.id.xxlt_rl:
			intent.setClass(this, SchoolBBSActivity.class);
			startActivity(intent);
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
