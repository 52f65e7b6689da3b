/*
 * Shows the four lesson slots of an agreed lesson exchange and lets the user sync today's sign
 * records: the requester's and the responder's lessons, each before and after the exchange.
 * initData calls getData, which reads lesson_change_pk from the intent and requests the exchange
 * item. The success callback stores the bean and fills the twenty text views through setData. The
 * sync button in onClick acts only after that bean has arrived, and it closes the page once the
 * sync succeeds. The text views must already be bound by initView when the success callback runs.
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
import com.elmelia.request.source.RollCallLessonExChangeItem;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;

/** 同意换课的提醒页面 */
public class HuankeAgreeActivity extends BaseActivity{

	private Button syns_course;
	private View agree_view;
	private TextView chang_teacher_name_before;
	private TextView change_lesson_name_before;
	private TextView change_lesson_date_before;
	private TextView change_class_time_before;
	private TextView change_room_name_before;
	private TextView chang_teacher_name_before_me;
	private TextView change_lesson_name_before_me;
	private TextView change_lesson_date_before_me;
	private TextView change_class_time_before_me;
	private TextView change_room_name_before_me;
	private TextView chang_teacher_name_after;
	private TextView change_lesson_name_after;
	private TextView change_lesson_date_after;
	private TextView change_class_time_after;
	private TextView change_room_name_after;
	private TextView chang_teacher_name_after_me;
	private TextView change_lesson_name_after_me;
	private TextView change_lesson_date_after_me;
	private TextView change_class_time_after_me;
	private TextView change_room_name_after_me;
	/**
	 * Key of the exchange record sent with the request; RemindListActivity puts an empty string
	 * here when the push message lacks the attribute, so the request then goes out with "".
	 */
	private String lesson_change_pk;
	/**
	 * Stays null until the exchange item request succeeds. onClick ignores the sync button until
	 * the item is loaded.
	 */
	private DaiHuanKeBean daiHuanKeBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.huanke_layout);
		setPageTitle(R.string.huankexinxi);
		setLeftBackground(R.drawable.zjt);
	}

	/**
	 * The progress dialog is dismissed in both callbacks, so neither outcome leaves it on screen;
	 * on failure nothing else happens, daiHuanKeBean stays null and the views keep their layout
	 * text.
	 */
	private void getData(){
		UIUtil.showProgressDialog(this);
		lesson_change_pk = getIntent().getStringExtra("lesson_change_pk");
		RequestListener listener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				// The cast requires the request to hand back a DaiHuanKeBean on success; the
				// stored bean is what onClick later reads the lesson dates from.
				daiHuanKeBean = (DaiHuanKeBean) object;
				setData(daiHuanKeBean);
				UIUtil.dismissProgressDialog();
			}
			
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		RollCallLessonExChangeItem request = new RollCallLessonExChangeItem(this, listener);
		request.setLesson_change_pk(lesson_change_pk);
		request.startRequest();
	}
	@Override
	public void initView() {
		syns_course = (Button) findViewById(R.id.syns_course);
		syns_course.setOnClickListener(this);
		agree_view = findViewById(R.id.agree_view);
		chang_teacher_name_before = (TextView) findViewById(R.id.chang_teacher_name_before);
		change_lesson_name_before = (TextView) findViewById(R.id.change_lesson_name_before);
		change_lesson_date_before = (TextView) findViewById(R.id.change_lesson_date_before);
		change_class_time_before = (TextView) findViewById(R.id.change_class_time_before);
		change_room_name_before = (TextView) findViewById(R.id.change_room_name_before);
		chang_teacher_name_before_me = (TextView) findViewById(R.id.chang_teacher_name_before_me);
		change_lesson_name_before_me = (TextView) findViewById(R.id.change_lesson_name_before_me);
		change_lesson_date_before_me = (TextView) findViewById(R.id.change_lesson_date_before_me);
		change_class_time_before_me = (TextView) findViewById(R.id.change_class_time_before_me);
		change_room_name_before_me = (TextView) findViewById(R.id.change_room_name_before_me);
		chang_teacher_name_after = (TextView) findViewById(R.id.chang_teacher_name_after);
		change_lesson_name_after = (TextView) findViewById(R.id.change_lesson_name_after);
		change_lesson_date_after = (TextView) findViewById(R.id.change_lesson_date_after);
		change_class_time_after = (TextView) findViewById(R.id.change_class_time_after);
		change_room_name_after = (TextView) findViewById(R.id.change_room_name_after);
		chang_teacher_name_after_me = (TextView) findViewById(R.id.chang_teacher_name_after_me);
		change_lesson_name_after_me = (TextView) findViewById(R.id.change_lesson_name_after_me);
		change_lesson_date_after_me = (TextView) findViewById(R.id.change_lesson_date_after_me);
		change_class_time_after_me = (TextView) findViewById(R.id.change_class_time_after_me);
		change_room_name_after_me = (TextView) findViewById(R.id.change_room_name_after_me);
	}

	@Override
	public void initData() {
		getData();
	}
	
	/**
	 * Fills four groups of five views in a fixed mapping: request-before to the *_before views,
	 * response-before to *_before_me, request-after to *_after and response-after to *_after_me.
	 * Each group's info object is dereferenced without a check, so db must carry all four.
	 */
	private void setData(DaiHuanKeBean db) {
		chang_teacher_name_before.setText(db.getRequest_lesson_info_bef().getTeacher_name());
		change_lesson_name_before.setText(db.getRequest_lesson_info_bef().getLesson_name());
		change_lesson_date_before.setText(db.getRequest_lesson_info_bef().getLesson_date());
		// The class time is begin and end joined by a hyphen, e.g. begin "08:00" and end "09:40"
		// give "08:00-09:40".
		change_class_time_before.setText(db.getRequest_lesson_info_bef().getBegin_time()+"-"+db.getRequest_lesson_info_bef().getEnd_time());
		change_room_name_before.setText(db.getRequest_lesson_info_bef().getClassroom_name());
		
		chang_teacher_name_before_me.setText(db.getResponse_lesson_info_bef().getTeacher_name());
		change_lesson_name_before_me.setText(db.getResponse_lesson_info_bef().getLesson_name());
		change_lesson_date_before_me.setText(db.getResponse_lesson_info_bef().getLesson_date());
		change_class_time_before_me.setText(db.getResponse_lesson_info_bef().getBegin_time()+"-"+db.getResponse_lesson_info_bef().getEnd_time());
		change_room_name_before_me.setText(db.getResponse_lesson_info_bef().getClassroom_name());
		
		chang_teacher_name_after.setText(db.getRequest_lesson_info_aft().getTeacher_name());
		change_lesson_name_after.setText(db.getRequest_lesson_info_aft().getLesson_name());
		change_lesson_date_after.setText(db.getRequest_lesson_info_aft().getLesson_date());
		change_class_time_after.setText(db.getRequest_lesson_info_aft().getBegin_time()+"-"+db.getRequest_lesson_info_aft().getEnd_time());
		change_room_name_after.setText(db.getRequest_lesson_info_aft().getClassroom_name());
		
		chang_teacher_name_after_me.setText(db.getResponse_lesson_info_aft().getTeacher_name());
		change_lesson_name_after_me.setText(db.getResponse_lesson_info_aft().getLesson_name());
		change_lesson_date_after_me.setText(db.getResponse_lesson_info_aft().getLesson_date());
		change_class_time_after_me.setText(db.getResponse_lesson_info_aft().getBegin_time()+"-"+db.getResponse_lesson_info_aft().getEnd_time());
		change_room_name_after_me.setText(db.getResponse_lesson_info_aft().getClassroom_name());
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
		// The base class handles the click first; the switch then adds the sync button's behavior.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.syns_course:
			// Before the request returns, or after it failed, the bean is null and a tap is
			// silently ignored.
			if(daiHuanKeBean == null){
				break;
			}
			// Only the requester's before and after dates are compared, by exact string equality,
			// so Tools.getCurrentDate must produce the same format as the lesson dates; if today
			// matches neither, only the toast in the else branch appears.
			final String date = Tools.getCurrentDate();
			if(date.equals(daiHuanKeBean.getRequest_lesson_info_bef().getLesson_date()) || date.equals(daiHuanKeBean.getRequest_lesson_info_aft().getLesson_date())){
				// The sync is requested for today's date, the value that just matched one of the
				// lesson dates.
				UserOperateMgr.getSignSourceRecord(App.applicationContext, true, date, new UserOperateMgr.SignSourceListener() {
					
					@Override
					public void backInfo(boolean issuccess, ArrayList<SourceRealSign> signSource,
							String info) {
						if(issuccess){
							Tools.Toast("课程同步成功",false);
							// The flag is set to true only on success and is not cleared anywhere
							// in this page, which closes right after.
							ToolsPreferences.setPreferences("sync_course_suceess", true);
							finish();
						}else{
							// On failure the page stays open, so the user can tap the button
							// again.
							Tools.Toast("课程同步失败",false);
						}
					}
				});
			}else{
				Tools.Toast("今天的课程才有同步的必要",false);
			}
			break;

		default:
			break;
		}
	}
}
