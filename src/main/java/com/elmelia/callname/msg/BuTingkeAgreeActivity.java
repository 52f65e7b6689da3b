/*
 * Shows one lesson change, fetched by the lesson_change_pk intent extra, and lets the user re-sync
 * today's sign-in courses from it. initData reads the is_tingke flag, which picks the page title,
 * the teacher label and whether setData reads the before-change or after-change lesson info. It
 * then starts RollCallLessonChangeItem, whose success callback stores the bean and fills the
 * views. The sync button runs synsCourse, which needs that stored bean and a lesson date equal to
 * today. It then asks UserOperateMgr for today's sign records and, on success, sets the
 * sync_course_suceess preference and closes the screen.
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

/**
 * 补课详情或调停课通知
 */
public class BuTingkeAgreeActivity extends BaseActivity {

    private TextView course_name, daike_lesson_name, daike_teacher_name, daike_lesson_date, buke_or_daike,
            daike_class_time, daike_room_name;
    private Button syns_course;

    private String lesson_change_pk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset to false on every open, so the flag becomes true only after a successful sync in
        // this screen.
        ToolsPreferences.setPreferences("sync_course_suceess", false);
        setPageContentView(R.layout.activity_butingke_layout);
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        course_name = (TextView) findViewById(R.id.course_name);
        daike_lesson_name = (TextView) findViewById(R.id.daike_lesson_name);
        buke_or_daike = (TextView) findViewById(R.id.buke_or_daike);
        daike_teacher_name = (TextView) findViewById(R.id.daike_teacher_name);
        daike_lesson_date = (TextView) findViewById(R.id.daike_lesson_date);
        daike_class_time = (TextView) findViewById(R.id.daike_class_time);
        daike_room_name = (TextView) findViewById(R.id.daike_room_name);
        syns_course = (Button) findViewById(R.id.syns_course);
        syns_course.setOnClickListener(this);
    }

    private boolean is_tingke;

    @Override
    public void initData() {
        // A missing extra defaults to false, which selects the make-up lesson display.
        is_tingke = getIntent().getBooleanExtra("is_tingke", false);
        if (is_tingke) {
            setPageTitle("停课信息");
            buke_or_daike.setText("停课老师");
        } else {
            setPageTitle("补课信息");
            buke_or_daike.setText("补课老师");
        }

        lesson_change_pk = getIntent().getStringExtra("lesson_change_pk");

        // Failures are ignored, which leaves the views empty and daiHuanKeBean null, so the sync
        // button then does nothing.
        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                daiHuanKeBean = (DaiHuanKeBean) object;
                setData(daiHuanKeBean);

            }

            @Override
            public void failBack(Object object) {

            }
        };
        RollCallLessonChangeItem request = new RollCallLessonChangeItem(this, listener);
        request.setLesson_change_pk(lesson_change_pk);
        request.startRequest();
    }

    /**
     * Set only by the request's success callback and null until then, which is why synsCourse
     * checks it first.
     */
    private DaiHuanKeBean daiHuanKeBean;

    public void setData(DaiHuanKeBean data) {
        // A suspended lesson shows its original slot from getRequest_lesson_info_bef, and a
        // make-up lesson shows its new slot from getRequest_lesson_info_aft. The class time joins
        // begin and end with a dash: 08:00 and 09:40 give 08:00-09:40.
        if (is_tingke) {// 停课
            course_name.setText(data.getLesson_name());

            daike_lesson_name.setText(data.getLesson_name());
            daike_teacher_name.setText(data.getRequest_lesson_info_bef().getTeacher_name());
            daike_lesson_date.setText(data.getRequest_lesson_info_bef().getLesson_date());
            daike_class_time.setText(data.getRequest_lesson_info_bef().getBegin_time() + "-"
                    + data.getRequest_lesson_info_bef().getEnd_time());

            daike_room_name.setText(data.getRequest_lesson_info_bef().getClassroom_name());
        } else {// 补课
            course_name.setText(data.getLesson_name());

            daike_lesson_name.setText(data.getLesson_name());
            daike_teacher_name.setText(data.getRequest_lesson_info_aft().getTeacher_name());
            daike_lesson_date.setText(data.getRequest_lesson_info_aft().getLesson_date());
            daike_class_time.setText(data.getRequest_lesson_info_aft().getBegin_time() + "-"
                    + data.getRequest_lesson_info_aft().getEnd_time());

            daike_room_name.setText(data.getRequest_lesson_info_aft().getClassroom_name());
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.syns_course:
                synsCourse();
                break;
            default:
                break;
        }
    }

    /**
     * 同步课程
     */
    private void synsCourse() {

        if (daiHuanKeBean == null) {
            return;
        }
        String currentDate = Tools.getCurrentDate();
        // Sync goes ahead only when today equals the before date or the after date. The test is
        // exact string equality, so it matches only when both dates use the same format as
        // Tools.getCurrentDate.
        if (currentDate.equals(daiHuanKeBean.getRequest_lesson_info_bef().getLesson_date())
                || currentDate.equals(daiHuanKeBean.getRequest_lesson_info_aft().getLesson_date())) {

        } else {
            Tools.Toast("今天的课程才有同步的必要", false);
            return;
        }
        // Only the success flag of the reply is used here; the returned sign records are ignored.
        UserOperateMgr.getSignSourceRecord(App.applicationContext, true, currentDate, new UserOperateMgr.SignSourceListener() {

            @Override
            public void backInfo(boolean issuccess, ArrayList<SourceRealSign> signSource, String info) {

                if (issuccess) {

                    Tools.Toast("课程同步成功", false);

                    // Stores the success in this preference for other readers before the screen
                    // closes.
                    ToolsPreferences.setPreferences("sync_course_suceess", true);

                    finish();

                } else {
                    Tools.Toast("课程同步失败", false);
                }

            }
        });
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
}
