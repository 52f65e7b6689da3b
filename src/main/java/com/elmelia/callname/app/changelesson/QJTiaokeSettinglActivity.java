/*
 * Lets a user reschedule a course over a range of weeks. It takes a TSQueryCourseListBean from the
 * intent, shows its weekday, times, room and teacher, and lets each be changed through pickers or
 * a search screen. Every change is written both to a TextView and into that same bean, which is
 * the state all handlers share and which requestNextStep later sends. The next button checks the
 * fields in a fixed order, then asks the server for a judge status, and handleStatus maps that
 * status to a time-conflict notice, a room-conflict choice or the detail screen. A RESULT_OK from
 * the detail screen (request code 2) ends this activity with RESULT_OK as well.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSClassRoomListBean;
import com.elmelia.bean.app.changelesson.TSNextStepBean;
import com.elmelia.bean.app.changelesson.TSQueryCourseListBean;
import com.elmelia.bean.app.changelesson.TSTeacherListBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.changelesson.TSQJNextStepRequest;
import com.elmelia.util.TimeUtils;
import com.elmelia.widget.PickTimer;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

public class QJTiaokeSettinglActivity extends BaseActivity {

    /**
     * Display fields; the next-step checks read the week label, times, room and teacher from these
     * views rather than from the bean, so their text must stay in step with mBean.
     */
    private TextView class_week_num, class_week, class_start_time, class_end_time, class_room, class_teacher;

    /**
     * Course being rescheduled; read from the intent in initData, changed in place by every picker
     * and search result, then sent as it stands by requestNextStep.
     */
    private TSQueryCourseListBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageContentView(R.layout.activity_qj_tiao_ke_setting);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("区间调课");
    }

    @Override
    public void initView() {
        class_week_num = (TextView) findViewById(R.id.class_week_num);
        class_week = (TextView) findViewById(R.id.class_week);
        class_start_time = (TextView) findViewById(R.id.class_start_time);
        class_end_time = (TextView) findViewById(R.id.class_end_time);
        class_room = (TextView) findViewById(R.id.class_room);
        class_teacher = (TextView) findViewById(R.id.class_teacher);

        findViewById(R.id.week_num_btn).setOnClickListener(this);
        findViewById(R.id.week_btn).setOnClickListener(this);
        findViewById(R.id.start_time_btn).setOnClickListener(this);
        findViewById(R.id.end_time_btn).setOnClickListener(this);
        findViewById(R.id.room_view).setOnClickListener(this);
        findViewById(R.id.teacher_view).setOnClickListener(this);
        findViewById(R.id.next_setup).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The extra key is the name of the list activity that launches this one; when the bean is
        // missing only a toast is shown and the views stay empty.
        mBean = (TSQueryCourseListBean) getIntent().getSerializableExtra("QJClassListActivity");
        if (mBean == null)
            Tools.Toast("参数错误", false);
        else
            handleData();
    }

    private void handleData() {
        // The week range starts blank, and begin/end week keep whatever the bean holds until the
        // week-range picker sets them; the next step refuses either being 0.
        class_week_num.setText("");
        class_week.setText(TimeUtils.getWeek(mBean.getLesson_date()));
        class_start_time.setText(mBean.getBegin_time());
        class_end_time.setText(mBean.getEnd_time());
        class_room.setText(mBean.getClass_room_name());
        class_teacher.setText(mBean.getTeacher_name());

        // Derives the numeric weekday from the lesson date by turning it into a weekday label and
        // back, so the bean carries a week_num even if the user never opens the weekday picker.
        int week_num = TimeUtils.getWeekNum(TimeUtils.getWeek(mBean.getLesson_date()));
        mBean.setWeek_num(week_num);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.week_num_btn:
                PickTimer.showWeekNumPicker(this, new PickTimer.WeekNumPickerChoose() {
                    @Override
                    public void pickWeekNum(int start_week, int end_week) {
                        // Order matters: a reversed range is reported before zero is checked, so
                        // start 5, end 3 shows a toast while start 0, end 4 is dropped silently. A
                        // valid pick such as 3 and 10 stores both and shows 3周-10周.
                        if (start_week > end_week) {
                            Tools.Toast("开始周号不能大于结束周号", false);
                            return;
                        }
                        if (start_week == 0 || end_week == 0)
                            return;
                        mBean.setBegin_week(start_week);
                        mBean.setEnd_week(end_week);
                        class_week_num.setText(start_week + "周-" + end_week + "周");
                    }
                });
                break;
            case R.id.week_btn:
                PickTimer.showWeekPicker(this, new PickTimer.WeekPickerChoose() {
                    @Override
                    public void pickWeek(int week) {
                        // Only 1 to 7 are accepted; any other value leaves both the bean and the
                        // label untouched.
                        if (week > 0 && week < 8) {
                            mBean.setWeek_num(week);
                            class_week.setText(TimeUtils.getWeek(week));
                        }
                    }
                });
                break;
            case R.id.start_time_btn:
                // The start time is not compared with the end time here, so an inverted pair can
                // exist until the next-step check rejects it.
                PickTimer.showHourPicker(this, new PickTimer.TimePicker() {
                    @Override
                    public void pickTime(String time) {
                        if (time != null) {
                            class_start_time.setText(time);
                            mBean.setBegin_time(time);
                        }
                    }
                });
                break;
            case R.id.end_time_btn:
                PickTimer.showHourPicker(this, new PickTimer.TimePicker() {
                    @Override
                    public void pickTime(String time) {
                        if (time != null) {
                            // Compares against the start time as currently shown; equal times are
                            // refused too, so picking an end equal to the start shows a toast and
                            // keeps the old end.
                            long begin_intime = Tools.getDateToLong(class_start_time.getText().toString());
                            long end_intime = Tools.getDateToLong(time);
                            if (begin_intime < end_intime) {
                                class_end_time.setText(time);
                                mBean.setEnd_time(time);
                            }
                            else{
                                Tools.Toast("上课时间必须小于下课时间", false);
                            }
                        }
                    }
                });
                break;
            case R.id.room_view:
                // Request codes 0 (room) and 1 (teacher) tell onActivityResult which bean type to
                // read back; search_type tells the search screen which list to load.
                startActivityForResult(new Intent(this, SearchRoomOrTeacherActivity.class).putExtra("search_type", SearchRoomOrTeacherActivity.ROOM), 0);
                break;
            case R.id.teacher_view:
                startActivityForResult(new Intent(this, SearchRoomOrTeacherActivity.class).putExtra("search_type", SearchRoomOrTeacherActivity.TEACHER), 1);
                break;
            case R.id.next_setup:
                // Checks run in screen order and stop at the first failure, so only one toast
                // appears per tap.
                if (mBean.getBegin_week() == 0 || mBean.getEnd_week() == 0) {
                    Tools.Toast("请选择调换周号", false);
                    return;
                }
                // Both the label and the bean's week_num must be set; handleData normally fills
                // both from the lesson date.
                if (TextUtils.isEmpty(class_week.getText().toString()) || mBean.getWeek_num() == 0) {
                    Tools.Toast("请选择调换星期", false);
                    return;
                }
                if (TextUtils.isEmpty(class_start_time.getText().toString())) {
                    Tools.Toast("请选择上课时间", false);
                    return;
                }
                if (TextUtils.isEmpty(class_end_time.getText().toString())) {
                    Tools.Toast("请选择下课时间", false);
                    return;
                }
                // The check uses >=, so equal start and end times are refused here, as the end-time
                // picker refuses them.
                if (Tools.getDateToLong(class_start_time.getText().toString()) >= Tools.getDateToLong(class_end_time.getText().toString())) {
                    Tools.Toast("上课时间必须小于下课时间", false);
                    return;
                }
                if (TextUtils.isEmpty(class_room.getText().toString())) {
                    Tools.Toast("请选择调课教室", false);
                    return;
                }
                if (TextUtils.isEmpty(class_teacher.getText().toString())) {
                    Tools.Toast("请选择调课老师", false);
                    return;
                }
                requestNextStep();
                break;
        }
    }

    /**
     * Shows a progress dialog, sends the bean's current keys, teacher, room, week range, weekday,
     * times and lesson fields (numbers turned into strings), and routes the returned judge status
     * to handleStatus; on failure only the dialog is dismissed.
     */
    private void requestNextStep() {
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                TSNextStepBean nextStepBean = (TSNextStepBean) object;
                String status = nextStepBean.getJudge_status();
                handleStatus(status);
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };

        TSQJNextStepRequest request = new TSQJNextStepRequest(this, listener);
        request.setPk_anlaxy_syllabus(mBean.getPk_anlaxy_syllabus());
        request.setPk_teacher(mBean.getPk_teacher());
        request.setTeacher_name(mBean.getTeacher_name());
        request.setPk_class_room(mBean.getPk_class_room());
        request.setClass_room_name(mBean.getClass_room_name());
        request.setBegin_week(mBean.getBegin_week() + "");
        request.setEnd_week(mBean.getEnd_week() + "");
        request.setWeek_num(mBean.getWeek_num() + "");
        request.setBegin_time(mBean.getBegin_time());
        request.setEnd_time(mBean.getEnd_time());
        request.setLesson_name(mBean.getLesson_name());
        request.setPk_anlaxy_lesson(mBean.getPk_anlaxy_lesson());
        request.setTeacher_code(mBean.getTeacher_code());
        request.startRequest();
    }

    /**
     * Status 0 is a time conflict with only a dismiss button; 1 is a room conflict, where merging
     * goes on to the detail screen with the current bean and changing dismisses so another room
     * can be picked; 2 goes straight to the detail screen. Any other value does nothing.
     */
    private void handleStatus(String status) {
        switch (status) {
            case "0":
                final MyAlertDialog timeDialog = new MyAlertDialog(this);
                timeDialog.setMessage("上课时间冲突,请重新设定上课时间!");
                timeDialog.setMiddleButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeDialog.dismiss();
                    }
                });
                break;
            case "1":
                final MyAlertDialog roomDialog = new MyAlertDialog(this);
                roomDialog.setMessage("教室冲突,请选择合并教室或者更换教室。");
                roomDialog.setLeftButton("合并教室", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 2 ties the detail screen's outcome back to
                        // onActivityResult.
                        startActivityForResult(new Intent(QJTiaokeSettinglActivity.this,
                                QJTiaoKeDetailActivity.class).putExtra("TSQueryCourseListBean", mBean), 2);
                    }
                });
                roomDialog.setRightButton("更换教室", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        roomDialog.dismiss();
                    }
                });
                break;
            case "2":
                startActivityForResult(new Intent(QJTiaokeSettinglActivity.this,
                        QJTiaoKeDetailActivity.class ).putExtra("TSQueryCourseListBean",mBean), 2);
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
        // Results other than RESULT_OK, such as backing out of the search screen, leave the bean
        // and labels as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode==0){
                if (data != null) {
                    TSClassRoomListBean classRoomListBean = (TSClassRoomListBean) data.getSerializableExtra("TSClassRoomListBean");
                    class_room.setText(classRoomListBean.getClass_room_name());
                    // Room name and key are stored together so the label and the key sent by
                    // requestNextStep refer to the same room.
                    mBean.setClass_room_name(classRoomListBean.getClass_room_name());
                    mBean.setPk_class_room(classRoomListBean.getPk_class_room());
                }
            }
            else if(requestCode==1){
                if (data != null) {
                    TSTeacherListBean mTeacherBean = (TSTeacherListBean) data.getSerializableExtra("TSTeacherListBean");
                    class_teacher.setText(mTeacherBean.getTeacher_name());
                    // Teacher key, name and code all go into the bean because requestNextStep
                    // sends all three.
                    mBean.setPk_teacher(mTeacherBean.getPk_teacher());
                    mBean.setTeacher_name(mTeacherBean.getTeacher_name());
                    mBean.setTeacher_code(mTeacherBean.getTeacher_code());
                }
            }
            else if(requestCode==2){
                // Passes the finished reschedule up to the launching screen and closes this one.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
