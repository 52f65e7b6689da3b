/*
 * Edits the user's signature text. The field is prefilled from the "signature" intent extra.
 * Pressing the right title button sends the current text with UpdateUserInfoRequest. Only after
 * the server accepts it is the text saved under the "signed" preference and returned to the caller
 * as the "signature" extra with RESULT_OK.
 */
package com.elmelia.callname.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.elmelia.App;
import com.elmelia.callname.R;
import com.elmelia.request.user.UpdateUserInfoRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;

/**
 * 编辑简介页面
 *
 */

public class EditSignedActivity extends BaseActivity {
	private EditText signature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_edit_info_layout);
		this.setPageTitle(getString(R.string.mine_signature));
		this.setRightText(R.string.sure);
		this.setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {

		signature = (EditText) findViewById(R.id.signature);

		// 输入时隐藏悬浮窗
		signature.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The floating view is removed while the field has focus and shown again once
				// focus leaves.
				if (hasFocus) {
					App.instance.removeFloatView();
				} else {
					App.instance.showFloatView();
				}
			}
		});

		signature.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = signature.getText().toString();
				// This runs on every change, so the toast appears again each time the text changes
				// while it has 40 or more characters; it only warns and does not trim the text.
				if (temp.length() >= 40)
					Tools.Toast(getString(R.string.not_more_40), false);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void initData() {

		Intent intent = getIntent();

		String signedStr = intent.getStringExtra("signature");

		if (!TextUtils.isEmpty(signedStr)) {
			signature.setText(signedStr);
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		v.getId();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		saveData();
	}

	private void saveData() {

		// The text is captured once here as final so the listener stores and returns exactly what
		// was sent, even if the field changes during the request.
		final String signtrueString = signature.getText().toString();
		try {
			RequestListener listener = new RequestListener() {
				@Override
				public void successBack(Object object) {

					// The preference is written only on success, so a failed update leaves the
					// stored signature unchanged.
					ToolsPreferences.setPreferences("signed", signtrueString);
					Intent intent = new Intent();
					intent.putExtra("signature", signtrueString);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

				// On failure the page stays open with the edited text and shows no message.
				@Override
				public void failBack(Object object) {
				}
			};

			UpdateUserInfoRequest request = new UpdateUserInfoRequest(this,
					listener);
			request.setSigned(signtrueString);
			request.startRequest();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
