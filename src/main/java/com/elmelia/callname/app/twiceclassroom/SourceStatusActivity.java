/*
 * Lets the user pick a lesson-status filter from four radio buttons and hands the choice back to
 * the caller. initView checks the button matching the status saved under "lesson_status", then
 * listens for changes. Any new check sets type and calls finishActivity, which returns type as the
 * "lesson_status" result extra, saves it to preferences and closes the screen. Back, by key or
 * title button, goes through the same path.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.solrotec.utils.ToolsPreferences;

public class SourceStatusActivity extends TitleActivity {
	private RadioGroup radioGroup;

	private RadioButton status_0, status_1, status_2, status_3;

	/**
	 * Holds the stored status until a button is checked, so back without a choice returns
	 * and keeps that status.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_source_status_layout);
		setPageTitle(R.string.kechengzuangtai);
		setLeftBackground(R.drawable.zjt);
	}

	public void initView() {
		status_0 = (RadioButton) findViewById(R.id.status_0);
		status_1 = (RadioButton) findViewById(R.id.status_1);
		status_2 = (RadioButton) findViewById(R.id.status_2);
		status_3 = (RadioButton) findViewById(R.id.status_3);
		String choosetype = ToolsPreferences.getPreferences("lesson_status", "");
		type = choosetype;
		// Maps the saved value to a button: empty to status_0, "0" to status_1, "1" to status_2,
		// "2" to status_3; any other value leaves all unchecked.
		if (choosetype.equals(""))
			status_0.setChecked(true);
		else if (choosetype.equals("0"))
			status_1.setChecked(true);
		else if (choosetype.equals("1"))
			status_2.setChecked(true);
		else if (choosetype.equals("2"))
			status_3.setChecked(true);

		// The listener is attached only after the saved choice is checked, so restoring it does
		// not fire the listener and close the screen at once.
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.status_0:
					type = "";
					finishActivity();
					break;
				case R.id.status_1:
					type = "0";
					finishActivity();
					break;
				case R.id.status_2:
					type = "1";
					finishActivity();
					break;
				case R.id.status_3:
					type = "2";
					finishActivity();
					break;
				}
			}
		});
	}

	public void initData() {

	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finishActivity();
	}

	public void finishActivity() {
		setResult(RESULT_OK, new Intent().putExtra("lesson_status", type));
		ToolsPreferences.setPreferences("lesson_status", type);
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

}
