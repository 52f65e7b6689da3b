/*
 * Collects the inputs for assigning a teacher to a lesson before the confirmation page. The lesson
 * bean comes in as an intent extra, and the teacher is picked through SearchRoomOrTeacherActivity
 * (request code 0). The next button forwards both beans to DaiKeDetailActivity (request code 1)
 * under the keys that page reads. A RESULT_OK from the detail page is passed on, and this page
 * finishes.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSCourseListBean;
import com.elmelia.bean.app.changelesson.TSTeacherListBean;
import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

/**
 * 代课设置Activity
 */
public class DaiKeSettingActivity extends BaseActivity {

	private TextView mCourseTv;
	private TextView mTeacherTv;
	private TextView mDateTv;

	private TSCourseListBean mBean;
	/**
	 * Null until a teacher is picked. The next button refuses to continue while it is null.
	 */
	private TSTeacherListBean mTeacherBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_dai_ke_setting);

		setLeftBackground(R.drawable.zjt);
		setPageTitle("代课设置");
	}

	@Override
	public void initView() {
		mCourseTv = (TextView) findViewById(R.id.daike_setting_course_tv);
		mTeacherTv = (TextView) findViewById(R.id.daike_setting_teacher_tv);
		mDateTv = (TextView) findViewById(R.id.daike_setting_date_tv);
		
		findViewById(R.id.daike_setting_teacher_layout).setOnClickListener(this);
		findViewById(R.id.next_setup).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A missing bean leaves the course and date rows empty, and the next button then shows an
		// error toast.
		mBean = (TSCourseListBean) getIntent().getSerializableExtra("TSCourseListBean");
		if (mBean != null) {
			mCourseTv.setText(mBean.getLesson_name());
			mDateTv.setText(mBean.getLesson_date());
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.daike_setting_teacher_layout:
			// 2: 搜索老师
			startActivityForResult(new Intent(DaiKeSettingActivity.this, SearchRoomOrTeacherActivity.class).putExtra("search_type", 2), 0);
			break;
		case R.id.next_setup:
			// Checks run in order, so a missing lesson is reported before a missing teacher.
			if (mBean == null) {
				Tools.Toast("参数错误", false);
			}else if(mTeacherBean == null){
				Tools.Toast("请选择代课老师", false);
			}else {
				Intent intent = new Intent(DaiKeSettingActivity.this, DaiKeDetailActivity.class);
				intent.putExtra("TSCourseListBean", mBean);
				intent.putExtra("TSTeacherListBean", mTeacherBean);
				startActivityForResult(intent, 1);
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
			// Replaces any earlier pick, so choosing again overwrites the teacher that is shown
			// and later submitted.
			case 0:
				if (data != null) {
					mTeacherBean =  (TSTeacherListBean)data.getSerializableExtra("TSTeacherListBean");
					mTeacherTv.setText(mTeacherBean.getTeacher_name());
				}
				break;
			case 1:
				// Passes the success on, so the screen that opened this one also receives
				// RESULT_OK.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
		
	}

}
