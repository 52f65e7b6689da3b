/*
 * Shows one lesson's details, fetched by the lesson_item_pk intent extra through
 * GetErLessonDetailRequest, and lets the user enrol in the lesson or collect it. initData sends
 * the request, and the reply is stored in bean and rendered by setData. setData also chooses the
 * action button from the join status and the enrolment window: enrolled, enrol now, or collect.
 * JoinClass and collectedClass send their requests and grey out the button on success. The rows
 * for times, members and reviews open further screens with the same lesson key, and the title's
 * right button opens StudyProgressActivity.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.ClassErBean;
import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.elmelia.request.app.twiceclassroom.GetErLessonCollectRequest;
import com.elmelia.request.app.twiceclassroom.GetErLessonDetailRequest;
import com.elmelia.request.app.twiceclassroom.GetErLessonJoinRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.CircleImageView;

public class ClassDetailActivity extends TitleActivity {

	private CircleImageView status_image; // 图标颜色
	private TextView status_name; // 状态名称
	private TextView begin_date; // 开始报名时间
	private TextView end_date; // 结束报名时间
	private TextView class_name; // 课程名称
	private TextView classname_teacher; // 课程类型 授课教师
	private TextView org_name; // 发布机构
	private TextView teacher_object; // 教授对象
	private TextView lesson_credit; // 学分
	private TextView audit_info; // 审核机构
	private TextView is_by_week; // 讲课时间
	private TextView lesson_num; // 听课人次
	private TextView lesson_review; // 评论数量
	private TextView join_status; // 参与状态
	private TextView lesson_info; // 课程简介

	private String lesson_item_pk; // 课程主键
	/**
	 * Detail reply; stays null if the request fails or has not returned yet.
	 */
	private ClassErBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.twice_class_detail_layout);
		setPageTitle(R.string.course_detail);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		status_image = (CircleImageView) findViewById(R.id.status_image);
		status_name = (TextView) findViewById(R.id.status_name);
		begin_date = (TextView) findViewById(R.id.begin_date);
		end_date = (TextView) findViewById(R.id.end_date);
		class_name = (TextView) findViewById(R.id.class_name);
		classname_teacher = (TextView) findViewById(R.id.classname_teacher);
		org_name = (TextView) findViewById(R.id.org_name);
		teacher_object = (TextView) findViewById(R.id.teacher_object);
		lesson_credit = (TextView) findViewById(R.id.lesson_credit);
		audit_info = (TextView) findViewById(R.id.audit_info);
		is_by_week = (TextView) findViewById(R.id.is_by_week);
		lesson_num = (TextView) findViewById(R.id.lesson_num);
		lesson_review = (TextView) findViewById(R.id.lesson_review);
		join_status = (TextView) findViewById(R.id.join_status);
		lesson_info = (TextView) findViewById(R.id.lesson_info);
		findViewById(R.id.sksj).setOnClickListener(this);
		findViewById(R.id.bmrs).setOnClickListener(this);
		findViewById(R.id.plxq).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.plxq:
			// Reviews and class times need only lesson_item_pk, not bean.
			startActivity(new Intent(this, EvaluationActivity.class).putExtra("lesson_item_pk", lesson_item_pk));
			break;
		case R.id.bmrs:
			// The member screen also needs lesson_num from the detail reply, so taps do nothing
			// while bean is null.
			if (bean == null) {
				break;
			}
			startActivity(new Intent(this, TwiceClassMemberActivity.class)
					.putExtra("lesson_item_pk", lesson_item_pk).putExtra("lesson_num", bean.getLesson_num()));
			break;
		case R.id.sksj:
			startActivity(new Intent(this, TwiceClassTimeActivity.class)
					.putExtra("lesson_item_pk", lesson_item_pk));
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		lesson_item_pk = getIntent().getStringExtra("lesson_item_pk");
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				bean = (ClassErBean) object;
				setData(bean);
			}

			// A failed detail request leaves bean null and the views as laid out.
			@Override
			public void failBack(Object object) {
			}
		};
		GetErLessonDetailRequest request = new GetErLessonDetailRequest(this,
				listener);
		request.setLesson_item_pk(lesson_item_pk);
		request.startRequest();
	}

	private void setData(final ClassErBean bean) {
		if (bean != null) {
			// Status 0, 1 and 2 map to status_1, status_2 and status_3, each with its own icon
			// colour. Any other value leaves the name and icon as laid out.
			int lesson_status = bean.getLesson_status();
			if (lesson_status == 0) {
				status_name.setText(R.string.status_1);
				status_image.setImageResource(R.color.color_00c921);
			} else if (lesson_status == 1) {
				status_name.setText(R.string.status_2);
				status_image.setImageResource(R.color.color_4289c8);
			} else if (lesson_status == 2) {
				status_name.setText(R.string.status_3);
				status_image.setImageResource(R.color.color_ff9600);
			}
			class_name.setText(bean.getLesson_name());
			this.begin_date.setText(bean.getBegin_in_date());
			this.end_date.setText(bean.getEnd_in_date());
			classname_teacher.setText(bean.getType_name() + "   "
					+ bean.getTeacher_name());
			org_name.setText(bean.getOrg_name());
			teacher_object.setText(bean.getTeacher_object());
			lesson_credit.setText(bean.getLesson_credit());
			audit_info.setText(bean.getAudit_info());
			// 1 shows "按周"; any other value shows "不定时".
			is_by_week.setText(bean.getIs_by_week() == 1 ? "按周" : "不定时");
			lesson_num.setText(bean.getLesson_num());
			lesson_review.setText(bean.getLesson_review());
			lesson_info.setText(bean.getLesson_info());

			// Today and both enrolment dates are converted with the same Tools call, and only
			// comparisons among them are used. The window includes both ends, so today equal to
			// the begin or end date still counts as open.
			long today = Tools.getDateTimeStringToLong(Tools.getCurrentDate());
			long begin_date = Tools
					.getDateTimeStringToLong(bean.getBegin_in_date());
			long end_date = Tools.getDateTimeStringToLong(bean
					.getEnd_in_date());
			// The button is chosen in priority order: enrolled first, then an open enrolment
			// window, then the collect states. Example: a lesson not joined whose begin and end
			// dates are both today gets the enrol button.
			if (bean.getJoin_status() == 1) {
				setRightText("选修进度");// 已报名
				join_status.setText(getString(R.string.yibaoming));
				join_status.setTextColor(getResources().getColor(R.color.white));
				join_status.setBackgroundColor(getResources().getColor(
						R.color.color_bfbfbf));
				// The enrolled state attaches no click listener, so the button has no action.
				join_status.setClickable(false);
			} else if (today >= begin_date && today <= end_date) {
				if (today >= begin_date && today <= end_date) { // 正在报名
					join_status.setText(R.string.woyaobaoming);
					join_status.setTextColor(getResources()
							.getColor(R.color.white));
					join_status.setBackgroundColor(getResources().getColor(
							R.color.color_ksbm));
					join_status.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							JoinClass(bean);
						}
					});
				}
			} else { // 不在报名期内
				// Outside the window, iscollect decides between the greyed "collected" state,
				// which has no listener, and an active collect button.
				if (bean.iscollect()) {
					join_status.setText(R.string.yichoucang);
					join_status.setTextColor(getResources().getColor(R.color.white));
					join_status.setBackgroundColor(getResources().getColor(R.color.color_bfbfbf));
				} else {
					join_status.setText(R.string.collected);
					join_status.setTextColor(getResources().getColor(R.color.white));
					join_status.setBackgroundColor(getResources().getColor(R.color.color_00c921));
					join_status.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							collectedClass(bean);
						}
					});
				}
			}
		}
	}

	private void JoinClass(final ClassErBean bean) {
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				// On success the button is switched to the enrolled look locally, without
				// reloading the details.
				Tools.Toast("报名成功！", false);
				join_status.setText(getString(R.string.yibaoming));
				join_status.setTextColor(getResources().getColor(R.color.white));
				join_status.setBackgroundColor(getResources().getColor(R.color.color_bfbfbf));
				join_status.setClickable(false);
			}

			// On failure the enrol listener stays attached, so the user can tap again to retry.
			@Override
			public void failBack(Object object) {
			}
		};
		GetErLessonJoinRequest request = new GetErLessonJoinRequest(this,
				listener);
		request.setLesson_item_pk(bean.getLesson_item_pk());
		request.startRequest();
	}
	
	private void collectedClass(final ClassErBean bean) {
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				// The collect request's success payload is cast to String and shown as the toast
				// text.
				Tools.Toast((String)object, false);
				join_status.setText(getString(R.string.yichoucang));
				join_status.setTextColor(getResources().getColor(R.color.white));
				join_status.setBackgroundColor(getResources().getColor(R.color.color_bfbfbf));
				join_status.setClickable(false);
			}

			// On failure the collect listener stays attached, so the button can be tapped again.
			@Override
			public void failBack(Object object) {
			}
		};
		GetErLessonCollectRequest request = new GetErLessonCollectRequest(this,
				listener);
		request.setLesson_item_pk(bean.getLesson_item_pk());
		request.startRequest();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		// Passes the same lesson key to the study progress screen.
		startActivity(new Intent(this, StudyProgressActivity.class).putExtra("lesson_item_pk", lesson_item_pk));
	}

}
