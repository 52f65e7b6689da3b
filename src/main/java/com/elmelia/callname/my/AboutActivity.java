/*
 * Shows the app's version and, only when opened with the "isshiyong" extra set to true, a row that
 * opens the trial-application screen.
 */
package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.elmelia.callname.user.ApplyToUseActivity;
import com.solrotec.utils.Tools;

/**
 * 关于：应用名和版本；isshiyong 为 true 时（从登录页进入）显示"申请试用"
 */
public class AboutActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_about);
	}

	@Override
	public void initView() {
		setPageTitle(R.string.about_title);
		setLeftBackground(R.drawable.zjt);
		TextView version = (TextView) findViewById(R.id.about_version);
		// The version name is formatted into the about_version string resource.
		version.setText(getString(R.string.about_version, Tools.getVersionName()));
		View apply = findViewById(R.id.about_apply);
		// Without the extra, or with false, the row is GONE and gets no click listener, so onClick
		// never sees it.
		if (getIntent().getBooleanExtra("isshiyong", false)) {
			apply.setVisibility(View.VISIBLE);
			apply.setOnClickListener(this);
		} else {
			apply.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing to load; the page is filled in initView.
	 */
	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.about_apply) {
			startActivity(new Intent(this, ApplyToUseActivity.class));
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
