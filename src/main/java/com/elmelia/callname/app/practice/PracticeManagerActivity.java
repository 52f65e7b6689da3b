/*
 * Shows the practice menu, where each row opens another screen. Four rows open the same
 * PraticeListActivity, told apart by a "name" extra that decides what tapping a practice does
 * there. The row kept in view opens ABTEListActivity, and its visibility is set from the
 * PGroupLeaderRequest reply fetched in initData. That reply's callback uses the view field, so
 * initView must have run before the reply arrives.
 */
package com.elmelia.callname.app.practice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmelia.callname.R;
import com.elmelia.callname.app.practice.abt.ABTEListActivity;
import com.elmelia.request.app.practice.PGroupLeaderRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

/**
 * 实习管理
 * 
 * @ClassName: PracticeManagerActivity
 */
public class PracticeManagerActivity extends BaseActivity {
	/**
	 * The ccsp_rl row, kept so the request callback in initData can show or hide it.
	 */
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.acitivty_practice_manager_layoout);
		setPageTitle(R.string.sxjd);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		findViewById(R.id.sxdw_rl).setOnClickListener(this);
		findViewById(R.id.sxkq_rl).setOnClickListener(this);
		findViewById(R.id.sxrz_rl).setOnClickListener(this);
		findViewById(R.id.ccsq_rl).setOnClickListener(this);
		findViewById(R.id.qjsq_rl).setOnClickListener(this);
		view = findViewById(R.id.ccsp_rl);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sxdw_rl:
			Intent intent = new Intent();
			intent.setClass(this, PracWorkPlaceActivity.class);// 实习单位
			startActivity(intent);
			break;
		case R.id.sxkq_rl:
			// These "name" values must match the case labels in PraticeListActivity.setdata
			// exactly, or a tap there falls to its default branch and does nothing.
			Intent intent_kqsp = new Intent(this, PraticeListActivity.class).putExtra("name", "实习考勤");
			startActivity(intent_kqsp);
			break;
		case R.id.sxrz_rl:
			Intent intent_rz = new Intent(this, PraticeListActivity.class).putExtra("name", "实习日志");
			startActivity(intent_rz);
			break;
		case R.id.ccsq_rl:
			Intent itent_ccsq = new Intent(this, PraticeListActivity.class).putExtra("name", "出差申请");
			startActivity(itent_ccsq);
			break;
		case R.id.qjsq_rl:
			Intent itent_qjsq = new Intent(this, PraticeListActivity.class).putExtra("name", "请假申请");
			startActivity(itent_qjsq);
			break;
		case R.id.ccsp_rl:
			startActivity(new Intent(this, ABTEListActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		
		PGroupLeaderRequest request = new PGroupLeaderRequest(this, new RequestListener() {

			@Override
			public void successBack(Object object) {
				String flag = (String) object;
				// Only the string "0" shows the row; any other reply, null included, hides it, and
				// a failed request leaves the visibility set by the layout.
				if ("0".equals(flag)) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public void failBack(Object object) {

			}
		});
		request.startRequest();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
	}

}
