/*
 * Collects the inputs for swapping the passed-in lesson with another. The current lesson comes
 * from the intent, the target lesson is picked in ClassListActivity (request code 0), and the swap
 * status in HuanKeStatusActivity (code 1). The status page returns a display name and a flag
 * string. The next button checks all three and hands them to HuanKeDetailActivity (code 2) under
 * the extra keys it reads. A RESULT_OK from there is passed back as this page finishes.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSCourseListBean;
import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

/**
 * 换课设置Activity
 */
public class HuanKeSettingActivity extends BaseActivity {

	private TextView mCurCourseTv;
	private TextView mCurDateTv;

	private TextView mAfterCourseTv;
	private TextView mAfterDateTv;

	private TextView mStatusTv;

	private TSCourseListBean mCurBean;
	private TSCourseListBean mAfterBean;
	/**
	 * "000" means no status has been chosen yet, and the next button rejects it. The value chosen
	 * later is forwarded to HuanKeDetailActivity as its flag string.
	 */
	private String type = "000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_huan_ke_setting);

		setLeftBackground(R.drawable.zjt);
		setPageTitle("换课设置");
	}

	@Override
	public void initView() {
		mCurCourseTv = (TextView) findViewById(R.id.huanke_setting_cur_course_tv);
		mCurDateTv = (TextView) findViewById(R.id.huanke_setting_cur_date_tv);

		mAfterCourseTv = (TextView) findViewById(R.id.huanke_setting_after_course_tv);
		mAfterDateTv = (TextView) findViewById(R.id.huanke_setting_after_date_tv);

		mStatusTv = (TextView) findViewById(R.id.huanke_setting_status_tv);

		findViewById(R.id.huanke_setting_after_course_layout).setOnClickListener(this);
		findViewById(R.id.huanke_setting_status_layout).setOnClickListener(this);
		findViewById(R.id.next_setup).setOnClickListener(this);

	}

	@Override
	public void initData() {
		mCurBean = (TSCourseListBean) getIntent().getSerializableExtra("TSCourseListBean");
		if (mCurBean != null) {
			mCurCourseTv.setText(mCurBean.getLesson_name());
			mCurDateTv.setText(mCurBean.getLesson_date());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 点击选择目标课程
		case R.id.huanke_setting_after_course_layout:
			// Passes the value 5 under the key "ClassListActivity" to the picker, whose result
			// returns with code 0.
			startActivityForResult(new Intent(HuanKeSettingActivity.this, ClassListActivity.class)
					.putExtra("ClassListActivity", 5), 0);
			break;
		// 点击选择换课方式
		case R.id.huanke_setting_status_layout:
			// Sends the status text currently shown as the "name" extra. The picker answers with
			// code 1.
			startActivityForResult(new Intent(HuanKeSettingActivity.this, HuanKeStatusActivity.class).putExtra("name", mStatusTv.getText().toString()), 1);
			break;
		// 最后确定
		case R.id.next_setup:
			// Checks run in order: missing current lesson, then missing target lesson, then an
			// unchanged "000" status. Each case shows its own toast.
			if (mCurBean == null) {
				Tools.Toast("参数错误", false);
			} else if (mAfterBean == null) {
				Tools.Toast("请选择换课课程", false);
			} else if ("000".equals(type)) {
				Tools.Toast("请选择换课状态", false);
			} else {
				Intent intent = new Intent(HuanKeSettingActivity.this, HuanKeDetailActivity.class);
				// These keys must match the ones HuanKeDetailActivity.initData reads. Otherwise
				// that page returns early and shows nothing.
				intent.putExtra("type", type);
				intent.putExtra("mCurBean", mCurBean);
				intent.putExtra("mAfterBean", mAfterBean);
				startActivityForResult(intent, 2);
			}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					// A new pick replaces the earlier target lesson and its rows.
					mAfterBean = (TSCourseListBean) data.getSerializableExtra("TSCourseListBean");
					mAfterCourseTv.setText(mAfterBean.getLesson_name());
					mAfterDateTv.setText(mAfterBean.getLesson_date());
				}
				break;
			case 1:
				if (data != null) {
					String name = data.getStringExtra("name");
					// The shown name and the type are replaced together, so the text on screen
					// matches the status that is later forwarded.
					type = data.getStringExtra("type");
					mStatusTv.setText(name);
				}
				break;
			case 2:
				// Passes the success on, so the screen that opened this page also receives
				// RESULT_OK.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}

	}

}
