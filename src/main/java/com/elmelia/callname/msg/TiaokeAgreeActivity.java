/*
 * Shows one lesson-change notice, fetched by the key passed in the launching intent, and lets the
 * user re-sync today's sign records. initView binds the widgets and initData sends the request.
 * Its success callback stores the result in daiHuanKeBean and calls setData. setData shows either
 * the reschedule panel (before and after) or the substitute panel, depending on change_type. The
 * sync button uses that same stored bean, so it does nothing until the request has succeeded.
 */
package com.elmelia.callname.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.bean.source.DaiHuanKeBean;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.callname.R;
import com.elmelia.mgr.UserOperateMgr;
import com.elmelia.request.source.RollCallLessonChangeItem;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;

public class TiaokeAgreeActivity extends BaseActivity {

	/**
	 * Key of the lesson change, read from the intent extra "lesson_change_pk" and sent with the
	 * request in initData.
	 */
	private String lesson_change_pk;
	private String user_name;
	
	/**
	 * Container for the substitute-teacher panel, shown only when change_type is 2.
	 */
	private View daike_view;
	//代课通知的数据
	private TextView course_name;
	private TextView daike_teacher_name;
	private TextView lesson_name;
	private TextView lesson_date;
	private TextView class_time;
	private TextView room_name;
	
	/**
	 * Container for the reschedule panel, shown only when change_type is 0.
	 */
	private View tiaoke_view;
	
	//调课通知的数据
	private TextView tiaoke_course_name;
	private TextView teacher_name;
	
	private TextView lesson_name_bef;
	private TextView lesson_date_bef;
	private TextView class_time_bef;
	private TextView room_name_bef;
	
	private TextView lesson_name_aft;
	private TextView lesson_date_aft;
	private TextView class_time_aft;
	private TextView room_name_aft;
	
	//同步课程按钮
	private Button syns_course;
	
	/**
	 * Null until the request succeeds; onClick checks it before syncing.
	 */
	private DaiHuanKeBean daiHuanKeBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.tiaoke_layout);
		setPageTitle(R.string.huanke);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		syns_course = (Button) findViewById(R.id.syns_course);
		syns_course.setOnClickListener(this);
		
		daike_view = findViewById(R.id.daike_view);
		
		course_name = (TextView) findViewById(R.id.course_name);
		daike_teacher_name = (TextView) findViewById(R.id.daike_teacher_name);
		// The three lesson blocks reuse the same child ids (lesson_name, lesson_date, class_time,
		// room_name), so each lookup is scoped to its parent container; an unscoped findViewById
		// would return the first match in the hierarchy.
		lesson_name = (TextView) findViewById(R.id.view_daike).findViewById(R.id.lesson_name);
		lesson_date = (TextView) findViewById(R.id.view_daike).findViewById(R.id.lesson_date);
		class_time = (TextView) findViewById(R.id.view_daike).findViewById(R.id.class_time);
		room_name = (TextView) findViewById(R.id.view_daike).findViewById(R.id.room_name);
		
		tiaoke_view = findViewById(R.id.tiaoke_view);
		
		tiaoke_course_name = (TextView) findViewById(R.id.tiaoke_course_name);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		
		lesson_name_bef = (TextView) findViewById(R.id.tiaoke_before_view).findViewById(R.id.lesson_name);
		lesson_date_bef = (TextView) findViewById(R.id.tiaoke_before_view).findViewById(R.id.lesson_date);
		class_time_bef = (TextView) findViewById(R.id.tiaoke_before_view).findViewById(R.id.class_time);
		room_name_bef = (TextView) findViewById(R.id.tiaoke_before_view).findViewById(R.id.room_name);
		
		lesson_name_aft = (TextView) findViewById(R.id.tiaoke_after_view).findViewById(R.id.lesson_name);
		lesson_date_aft = (TextView) findViewById(R.id.tiaoke_after_view).findViewById(R.id.lesson_date);
		class_time_aft = (TextView) findViewById(R.id.tiaoke_after_view).findViewById(R.id.class_time);
		room_name_aft = (TextView) findViewById(R.id.tiaoke_after_view).findViewById(R.id.room_name);
	}

	@Override
	public void initData() {
		user_name = getIntent().getStringExtra("user_name");
		lesson_change_pk = getIntent().getStringExtra("lesson_change_pk");
		// Replaces the title resource set in onCreate with the name from the intent.
		setPageTitle(user_name);
		
		RequestListener requestListener = new RequestListener() {
			
			@Override
			public void successBack(Object obj) {
				// The cast assumes the request hands back a DaiHuanKeBean.
				daiHuanKeBean = (DaiHuanKeBean) obj;
				setData(daiHuanKeBean);
			}
			
			@Override
			public void failBack(Object obj) {
				
			}
		};
		// The key must be set before startRequest; the result arrives later through
		// requestListener.
		RollCallLessonChangeItem lessonChangeItem = new RollCallLessonChangeItem(this, requestListener);
		lessonChangeItem.setLesson_change_pk(lesson_change_pk);
		lessonChangeItem.startRequest();
		
	}

	/**
	 * change_type 0 selects the reschedule layout and 2 the substitute layout; any other value
	 * changes neither panel's visibility nor its text.
	 */
	private void setData(DaiHuanKeBean db) {
		if(db.getChange_type() == 0){
			//调课
			tiaoke_view.setVisibility(View.VISIBLE);
			daike_view.setVisibility(View.GONE);
			
			tiaoke_course_name.setText(db.getLesson_name());
			// The teacher shown for a reschedule is the one from the "before" lesson info.
			teacher_name.setText(db.getRequest_lesson_info_bef().getTeacher_name());
			
			lesson_name_bef.setText(db.getRequest_lesson_info_bef().getLesson_name());
			lesson_date_bef.setText(db.getRequest_lesson_info_bef().getLesson_date());
			// Joins begin and end with a dash, e.g. begin 08:00 and end 09:40 show as
			// "08:00-09:40".
			class_time_bef.setText(db.getRequest_lesson_info_bef().getBegin_time() + "-" + db.getRequest_lesson_info_bef().getEnd_time());
			room_name_bef.setText(db.getRequest_lesson_info_bef().getClassroom_name());
			
			lesson_name_aft.setText(db.getRequest_lesson_info_aft().getLesson_name());
			lesson_date_aft.setText(db.getRequest_lesson_info_aft().getLesson_date());
			class_time_aft.setText(db.getRequest_lesson_info_aft().getBegin_time() + "-" + db.getRequest_lesson_info_aft().getEnd_time());
			room_name_aft.setText(db.getRequest_lesson_info_aft().getClassroom_name());
		}else if(db.getChange_type() == 2){
			//代课
			tiaoke_view.setVisibility(View.GONE);
			daike_view.setVisibility(View.VISIBLE);
			
			course_name.setText(db.getLesson_name());
			// A substitute notice takes everything from the "after" info, including the substitute
			// teacher's name.
			daike_teacher_name.setText(db.getRequest_lesson_info_aft().getTeacher_name());
			lesson_name.setText(db.getRequest_lesson_info_aft().getLesson_name());
			lesson_date.setText(db.getRequest_lesson_info_aft().getLesson_date());
			class_time.setText(db.getRequest_lesson_info_aft().getBegin_time() + "-" + db.getRequest_lesson_info_aft().getEnd_time());
			room_name.setText(db.getRequest_lesson_info_aft().getClassroom_name());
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
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.syns_course:
			// Taps before the lesson data has loaded are ignored.
			if(daiHuanKeBean == null){
				break;
			}
			String today = Tools.getCurrentDate();
			// This is a plain string comparison, so the lesson dates must use the same format as
			// Tools.getCurrentDate. A change counts if either the old or the new date is today.
			if(today.equals(daiHuanKeBean.getRequest_lesson_info_bef().getLesson_date()) || today.equals(daiHuanKeBean.getRequest_lesson_info_aft().getLesson_date())){
				// Fetches today's sign records. On success it shows "course sync succeeded",
				// stores true under "sync_course_suceess" and closes the page. On failure it shows
				// "course sync failed" and stays open.
				UserOperateMgr.getSignSourceRecord(App.applicationContext, true, today, new UserOperateMgr.SignSourceListener() {
					
					@Override
					public void backInfo(boolean issuccess,ArrayList<SourceRealSign> signSource,String info) {
						if(issuccess){
							Tools.Toast("课程同步成功", false);
							ToolsPreferences.setPreferences("sync_course_suceess", true);
							finish();
						}else{
							Tools.Toast("课程同步失败", false);
						}
					}
				});
			}else{
				// Toast: only today's lessons need syncing.
				Tools.Toast("今天的课程才有同步的必要", false);
			}
			break;
		
		}
	}

}
