/*
 * Confirms and submits the assignment of a chosen teacher to one lesson. The course and teacher
 * beans arrive as intent extras from DaiKeSettingActivity, and handleData fills the read-only rows
 * from them. The submit button sends a TSSubmitDaiKeRequest built from the lesson's syllabus key
 * and the teacher's key, code and name. A success reply of exactly "修改成功" opens
 * CommonSuccessActivity with the DAIKE type. When that page returns RESULT_OK, this page passes
 * RESULT_OK back and finishes, so the chain of pages closes in turn.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSCourseListBean;
import com.elmelia.bean.app.changelesson.TSTeacherListBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.changelesson.TSSubmitDaiKeRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

/**
 * 代课详情Activity
 */
public class DaiKeDetailActivity extends BaseActivity {

	private TextView mTeacherTv;
	private TextView mCourseTv;
	private TextView mDateTv;
	private TextView mTimeTv;
	private TextView mRoomTv;

	/**
	 * Both beans are set only from the intent in initData. If either is null, nothing is displayed
	 * and submit does nothing.
	 */
	private TSTeacherListBean mTeacherBean;
	private TSCourseListBean mCourseBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_dai_ke_detail);

		setLeftBackground(R.drawable.zjt);
		setPageTitle("代课详情");
	}

	@Override
	public void initView() {
		mTeacherTv = (TextView) findViewById(R.id.dai_ke_detail_teacher_tv);
		mCourseTv = (TextView) findViewById(R.id.dai_ke_detail_course_tv);
		mDateTv = (TextView) findViewById(R.id.dai_ke_detail_date_tv);
		mTimeTv = (TextView) findViewById(R.id.dai_ke_detail_time_tv);
		mRoomTv = (TextView) findViewById(R.id.dai_ke_detail_room_tv);
		findViewById(R.id.dai_ke_detail_tijiao).setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				requestSubmit();
				
			}
		});
	}

	@Override
	public void initData() {
		mCourseBean = (TSCourseListBean) getIntent().getSerializableExtra("TSCourseListBean");
		mTeacherBean = (TSTeacherListBean) getIntent().getSerializableExtra("TSTeacherListBean");
		// Without both beans the rows stay empty. requestSubmit checks again, so tapping submit
		// then does nothing.
		if (mCourseBean == null || mTeacherBean == null) {
			return;
		}
		handleData();
	}

	/**
	 * Must run after initView, because it writes into the views looked up there. The teacher row
	 * joins name, code in parentheses and organization with no gap after the parenthesis: name A,
	 * code 007 and organization B give "A(007)B".
	 */
	private void handleData() {
		// 老师姓名(编号)及所属组织
		mTeacherTv.setText(mTeacherBean.getTeacher_name() + "(" + mTeacherBean.getTeacher_code() + ")"+mTeacherBean.getOrganize_name());
		// 课程
		mCourseTv.setText(mCourseBean.getLesson_name());
		// 日期
		mDateTv.setText(mCourseBean.getLesson_date());
		//时间段
		mTimeTv.setText(mCourseBean.getBegin_time() + "-" + mCourseBean.getEnd_time());
		// 教室
		mRoomTv.setText(mCourseBean.getClass_room_name());
	}
	
	// 提交代课请求
	private void requestSubmit() {
		if (mCourseBean == null || mTeacherBean == null) {
			return;
		}
		// The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
		// fails.
		UIUtil.showProgressDialog(this);
		TSSubmitDaiKeRequest request = new TSSubmitDaiKeRequest(this, new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				UIUtil.dismissProgressDialog();
				String text = (String) object;
				// Any other success text only dismisses the dialog. The page stays open and shows
				// no message.
				if ("修改成功".equals(text)) {
					startActivityForResult(
							new Intent(DaiKeDetailActivity.this, CommonSuccessActivity.class).putExtra(
									CommonSuccessActivity.TYPE, CommonSuccessActivity.DAIKE), 1);
				}
				
			}
			
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		});
		
		// The request is filled from the beans at submit time, before startRequest sends it.
		request.setPk_anlaxy_syllabus(mCourseBean.getPk_anlaxy_syllabus());
		request.setPk_teacher(mTeacherBean.getPk_teacher());
		request.setTeacher_code(mTeacherBean.getTeacher_code());
		request.setTeacher_name(mTeacherBean.getTeacher_name());
		request.startRequest();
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
		// Only one child page is started from here, so requestCode is not checked. A RESULT_OK
		// from CommonSuccessActivity is passed on to DaiKeSettingActivity, which finishes in turn.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
