/*
 * Lets the user write a review and returns it to the calling screen as the "review" extra with
 * RESULT_OK. The left title button closes without a result.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

/**
 * 撰写评论
 */
public class ActivityReviewSend extends BaseActivity {
	private EditText aduit_idea_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.aduit_idea_layout);
		setPageTitle(R.string.zuanxiepingln);
		setLeftBackground(R.drawable.zjt);
		setRightText(R.string.submit_str);
	}

	@Override
	public void initView() {
		aduit_idea_edit = (EditText) findViewById(R.id.aduit_idea_edit);
		aduit_idea_edit.setHint(getString(R.string.shuodianshenme));
		aduit_idea_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only warns once the text reaches 40 characters; nothing here stops further
				// input.
				if (aduit_idea_edit.getText().toString().length() >= 40) {
					Tools.Toast("不能输入更多的内容了", false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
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
		// Empty text only shows a message and leaves the page open, so the caller never gets an
		// empty review.
		if (TextUtils.isEmpty(aduit_idea_edit.getText().toString())) {
			Tools.Toast(getString(R.string.zhishaoshuodianshenme), false);
		} else {
			//点击提交，将数据传回上一页面
			setResult(RESULT_OK,
					new Intent().putExtra("review", aduit_idea_edit.getText().toString()));
			finish();
		}

	}
}
