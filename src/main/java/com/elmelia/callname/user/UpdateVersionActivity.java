/*
 * Shows the new-version prompt for the VersionBean passed in the intent and returns the user's
 * choice to the caller. The title, introduction and cancel label come from the bean in onCreate.
 * The update button, the cancel button and the back key each set a result and finish, so the
 * screen never closes without a result. The forced flag read in onCreate is the one shared state,
 * and it decides both the cancel label and what a refusal returns.
 */
package com.elmelia.callname.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.VersionBean;
import com.elmelia.callname.R;

/**
 * 新版本提示。传入 VersionBean；返回 RESULT_OK，isupdate 表示用户选择更新，isfinish 表示强制更新。
 * 强制更新时用户不更新，则返回不带数据的 RESULT_OK，调用方随之关闭。
 */
public class UpdateVersionActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Stays false when no VersionBean was passed, so the prompt then acts as an optional update.
	 */
	private boolean isForce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_version);
		VersionBean vb = (VersionBean) getIntent().getSerializableExtra("VersionBean");
		TextView title = (TextView) findViewById(R.id.update_version_title);
		TextView info = (TextView) findViewById(R.id.update_version_info);
		TextView cancel = (TextView) findViewById(R.id.update_version_cancel);
		if (vb != null) {
			isForce = vb.isForceUpdate();
			title.setText(getString(R.string.update_version_title, vb.getVersionName()));
			if (!TextUtils.isEmpty(vb.getIntroduce())) {
				info.setText(vb.getIntroduce());
			}
		}
		// Runs after isForce is read, so a forced update labels the button as exit and an optional
		// one as later.
		cancel.setText(isForce ? R.string.update_version_exit : R.string.update_version_later);
		cancel.setOnClickListener(this);
		findViewById(R.id.update_version_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_version_ok) {
			Intent data = new Intent();
			data.putExtra("isupdate", true);
			// Tells the caller whether the update the user accepted was forced.
			data.putExtra("isfinish", isForce);
			setResult(RESULT_OK, data);
			finish();
		} else {
			notUpdate();
		}
	}

	/**
	 * Routes the back key through notUpdate instead of the default finish, which would return
	 * RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		notUpdate();
	}

	private void notUpdate() {
		if (isForce) {
			// The caller tells a refused forced update apart from a refused optional one by the
			// missing data intent.
			setResult(RESULT_OK);
		} else {
			Intent data = new Intent();
			data.putExtra("isupdate", false);
			data.putExtra("isfinish", false);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
