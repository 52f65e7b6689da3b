/*
 * Confirms and submits swapping one lesson with another. initData reads the current and target
 * lesson beans and a three-character flag string from the intent. handleData fills both sets of
 * rows and starts handleAnim, which moves each flagged row pair in opposite directions and then
 * fades in the submit button. Submitting sends a TSSubmitExchangeRequest with both syllabus keys
 * and the flag string. A "修改成功" reply opens CommonSuccessActivity with HUANKE, and a RESULT_OK
 * from it is passed back to HuanKeSettingActivity as this page finishes.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSCourseListBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.changelesson.TSSubmitExchangeRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

/**
 * 换课详情Activity
 */
public class HuanKeDetailActivity extends BaseActivity {

	// 原课程
	private TextView mCurCourseTv;
	// 原老师
	private TextView mCurTeacherTv;
	// 原日期
	private TextView mCurDateTv;
	// 原时间段
	private TextView mCurTimetv;
	// 原教室
	private TextView mCurRoomTv;
	// 换后课程
	private TextView mAfterCourseTv;
	// 换后老师
	private TextView mAfterTeacherTv;
	// 换后日期
	private TextView mAfterDateTv;
	// 换后时间段
	private TextView mAfterTimetv;
	// 换后教室
	private TextView mAfterRoomTv;

	private TSCourseListBean mCurBean;
	private TSCourseListBean mAfterBean;
	/**
	 * Flag string from HuanKeSettingActivity, such as "101". Position 0 flags the teacher rows,
	 * position 1 the date and time rows, and position 2 the room rows.
	 */
	private String type;

	/**
	 * Row containers that the animations move, as distinct from the TextViews inside them.
	 */
	private View mCurTeacherV;
	private View mCurDateV;
	private View mCurTimeV;
	private View mCurRoomV;
	private View mAfterTeacherV;
	private View mAfterDateV;
	private View mAfterTimeV;
	private View mAfterRoomV;

	/**
	 * Offset in pixels for the row animations, read once when the activity object is constructed.
	 */
	private int height = AlUtils.getDimenPixels(R.dimen.h_160dp);

	/**
	 * In this class, only btnAnim sets this button's visibility.
	 */
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_huan_ke_detail);

		setLeftBackground(R.drawable.zjt);
		setPageTitle("换课详情");
	}

	@Override
	public void initView() {
		mCurCourseTv = (TextView) findViewById(R.id.huan_ke_detail_cur_course_tv);
		mCurTeacherTv = (TextView) findViewById(R.id.huan_ke_detail_cur_teacher_tv);
		mCurDateTv = (TextView) findViewById(R.id.huan_ke_detail_cur_date_tv);
		mCurTimetv = (TextView) findViewById(R.id.huan_ke_detail_cur_time_tv);
		mCurRoomTv = (TextView) findViewById(R.id.huan_ke_detail_cur_room_tv);
		mAfterCourseTv = (TextView) findViewById(R.id.huan_ke_detail_after_course_tv);
		mAfterTeacherTv = (TextView) findViewById(R.id.huan_ke_detail_after_teacher_tv);
		mAfterDateTv = (TextView) findViewById(R.id.huan_ke_detail_after_date_tv);
		mAfterTimetv = (TextView) findViewById(R.id.huan_ke_detail_after_time_tv);
		mAfterRoomTv = (TextView) findViewById(R.id.huan_ke_detail_after_room_tv);

		mCurTeacherV = findViewById(R.id.huan_ke_detail_cur_teacher_layout);
		mCurDateV = findViewById(R.id.huan_ke_detail_cur_date_layout);
		mCurTimeV = findViewById(R.id.huan_ke_detail_cur_time_layout);
		mCurRoomV = findViewById(R.id.huan_ke_detail_cur_room_layout);
		mAfterTeacherV = findViewById(R.id.huan_ke_detail_after_teacher_layout);
		mAfterDateV = findViewById(R.id.huan_ke_detail_after_date_layout);
		mAfterTimeV = findViewById(R.id.huan_ke_detail_after_time_layout);
		mAfterRoomV = findViewById(R.id.huan_ke_detail_after_room_layout);

		button = (Button) findViewById(R.id.huan_ke_detail_tijiao);
		
		button.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				requestSubmit();

			}
		});
	}

	@Override
	public void initData() {
		mCurBean = (TSCourseListBean) getIntent().getSerializableExtra("mCurBean");
		mAfterBean = (TSCourseListBean) getIntent().getSerializableExtra("mAfterBean");
		type = getIntent().getStringExtra("type");
		// If any input is missing, handleData never runs. No rows are filled and btnAnim is never
		// scheduled.
		if (TextUtils.isEmpty(type) || mCurBean == null || mAfterBean == null) {
			return;
		}
		handleData();
	}

	private void handleData() {

		mCurTeacherTv.setText(mCurBean.getTeacher_name());
		mCurCourseTv.setText(mCurBean.getLesson_name());
		mCurDateTv.setText(mCurBean.getLesson_date());
		mCurTimetv.setText(mCurBean.getBegin_time() + "-" + mCurBean.getEnd_time());
		mCurRoomTv.setText(mCurBean.getClass_room_name());

		mAfterTeacherTv.setText(mAfterBean.getTeacher_name());
		mAfterCourseTv.setText(mAfterBean.getLesson_name());
		mAfterDateTv.setText(mAfterBean.getLesson_date());
		mAfterTimetv.setText(mAfterBean.getBegin_time() + "-" + mAfterBean.getEnd_time());
		mAfterRoomTv.setText(mAfterBean.getClass_room_name());

		// Animations start right after the text is set, so the moving rows already carry their
		// final text.
		handleAnim();
	}

	/**
	 * <p>
	 * 处理动画
	 * </p>
	 */
	private void handleAnim() {
		// A string that is not exactly three characters skips all row animations but still gets
		// the delayed button fade-in. For example, "110" moves the teacher rows and the date and
		// time rows, but leaves the room rows in place.
		if (type != null && type.length() == 3) {

			if ("1".equals(type.substring(0, 1))) {
				upAnim(mAfterTeacherV);
				downAnim(mCurTeacherV);
			}

			// One flag covers both the date rows and the time rows.
			if ("1".equals(type.substring(1, 2))) {
				upAnim(mAfterTimeV);
				downAnim(mCurTimeV);

				upAnim(mAfterDateV);
				downAnim(mCurDateV);
			}

			if ("1".equals(type.substring(2, 3))) {
				upAnim(mAfterRoomV);
				downAnim(mCurRoomV);
			}
		}

		// The 1500 ms delay equals the slide duration, so the button fades in only after the rows
		// have finished moving.
		mCurCourseTv.postDelayed(new Runnable() {

			@Override
			public void run() {
				btnAnim();
			}
		}, 1500);
	}

	/**
	 * <p>
	 * 往上移动
	 * </p>
	 */
	private void upAnim(View view) {
		// Moves the view up by height from its own position, and setFillAfter keeps it there after
		// the 1500 ms run. TranslateAnimation shifts only the drawing, not the layout, so touch
		// areas stay where they were.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0f, -height);
		anim.setDuration(1500);
		anim.setFillAfter(true);
		view.startAnimation(anim);

	}

	/**
	 * <p>
	 * 往下移动
	 * </p>
	 */
	private void downAnim(View view) {
		// Mirror of upAnim with the same distance and duration, but moving downward.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, height);
		anim.setDuration(1500);
		anim.setFillAfter(true);
		view.startAnimation(anim);

	}
	
	private void btnAnim(){
		// Visibility is set first, because the fade would not show on a view that is not visible.
		// The alpha then goes from 0 to 1 over 1500 ms.
		button.setVisibility(View.VISIBLE);
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(1500);
		button.startAnimation(anim);
	}

	// 提交换课请求
	private void requestSubmit() {
		// Same guard as initData, so the button does nothing if the page started without full
		// input.
		if (TextUtils.isEmpty(type) || mCurBean == null || mAfterBean == null) {
			return;
		}
		
		UIUtil.showProgressDialog(this);
		TSSubmitExchangeRequest request = new TSSubmitExchangeRequest(this, new RequestListener() {

			@Override
			public void successBack(Object object) {
				UIUtil.dismissProgressDialog();
				String text = (String) object;
				// Any other success text only dismisses the dialog, and the page stays open.
				if ("修改成功".equals(text)) {
					startActivityForResult(new Intent(HuanKeDetailActivity.this, CommonSuccessActivity.class)
							.putExtra(CommonSuccessActivity.TYPE, CommonSuccessActivity.HUANKE), 1);
				}
			}

			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		});

		request.setPk_anlaxy_syllabus_from(mCurBean.getPk_anlaxy_syllabus());
		request.setPk_anlaxy_syllabus_to(mAfterBean.getPk_anlaxy_syllabus());
		// The same flag string that drove the animations is sent as the exchange type.
		request.setExchange_type(type);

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
		// Any RESULT_OK is passed back regardless of requestCode. Here it can only come from
		// CommonSuccessActivity, which was launched with code 1.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
