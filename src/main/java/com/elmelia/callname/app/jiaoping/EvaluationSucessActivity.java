/*
 * Confirmation screen shown after an evaluation is submitted. It shows the title "评价成功", hides the
 * back button, and its single button opens ReviewDetailsActivity with every extra this screen was
 * started with. It then finishes itself.
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.view.SolomoBaseActivity;

public class EvaluationSucessActivity extends SolomoBaseActivity implements
		View.OnClickListener {

	Button btn_go_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_sucess);
		initTitleBar();
		initView();
	}

	@Override
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			mMidView = (TextView) findViewById(R.id.tv_mid_text);
			mMidView.setText("评价成功");
			mMidView.setTextColor(Color.WHITE);
			// Hidden, so the listener set on the next line never fires; onClick has no case for
			// ib_left anyway.
			mLeftView.setVisibility(View.GONE);
			mLeftView.setOnClickListener(this);
		}
	}	
	
	@Override
	protected void onClickLeftBtn() {}
	@Override
	protected void onClickRigthBtn() {}
	@Override
	protected void initView(Bundle savedInstanceState) {}
	
	public void initView() {
		btn_go_back= (Button) findViewById(R.id.btn_go_bank);
		btn_go_back.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_bank://返回
			gotoReviewDetailsActivity();
			break;
		}
	}
	
	public void gotoReviewDetailsActivity() {
		Intent intent = new Intent(this,ReviewDetailsActivity.class);
		// Copies all extras of the starting intent, so ReviewDetailsActivity receives the same
		// data this screen got.
		intent.putExtras(getIntent());
		startActivity(intent);
		// Finishing removes this screen from the back stack, so back from ReviewDetailsActivity
		// does not return here.
		finish();
	}
	
}
