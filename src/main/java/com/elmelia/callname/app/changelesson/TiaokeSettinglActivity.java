/*
 * Loads one scheduled lesson by the syllabus key passed in the intent and shows its course,
 * teacher, room, date and times. The user can change the room, date and start and end times. Each
 * edit goes to the matching text view and, once loaded, to the TSCourseViewBean mBean, which
 * supplies every field sent on next step. Submission validates the fields and sends them with
 * TSNextStepRequest. The returned judge status then either shows a time conflict dialog, shows a
 * room conflict dialog with a merge option, or opens the detail page, whose RESULT_OK ends this
 * page with RESULT_OK as well.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSClassRoomListBean;
import com.elmelia.bean.app.changelesson.TSCourseViewBean;
import com.elmelia.bean.app.changelesson.TSNextStepBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.changelesson.TSCourseViewRequest;
import com.elmelia.request.app.changelesson.TSNextStepRequest;
import com.elmelia.util.TimeUtils;
import com.elmelia.widget.PickTimer;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

/**
 * 调课设置页面
 */
public class TiaokeSettinglActivity extends BaseActivity {

    private TextView cource_name; // 上课课程
    private TextView teacher_name; // 授课老师
    private TextView class_room; // 上课教室
    private TextView class_data; // 上课日期
    private TextView class_start_time; // 开始时间
    private TextView class_end_time; // 下课时间

    /**
     * Course detail returned by the server. It stays null until the detail request succeeds, and
     * pickers and the room result write into it only when it is set.
     */
    private TSCourseViewBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_tiao_ke_setting);

        setLeftBackground(R.drawable.zjt);
        setPageTitle("调课设置");
    }

    @Override
    public void initView() {
        cource_name = (TextView) findViewById(R.id.cource_name);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        class_room = (TextView) findViewById(R.id.class_room);
        class_data = (TextView) findViewById(R.id.class_data);
        class_start_time = (TextView) findViewById(R.id.class_start_time);
        class_end_time = (TextView) findViewById(R.id.class_end_time);

        findViewById(R.id.room_view).setOnClickListener(this);
        findViewById(R.id.class_data_btn).setOnClickListener(this);
        findViewById(R.id.end_time_btn).setOnClickListener(this);
        findViewById(R.id.start_time_btn).setOnClickListener(this);
        findViewById(R.id.next_setup).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The syllabus key is the only input. If it is missing or empty, no request is made and
        // mBean stays null, so next step can pass every check and still send nothing.
        String pk_anlaxy_syllabus = getIntent().getStringExtra("pk_anlaxy_syllabus");
        if (!TextUtils.isEmpty(pk_anlaxy_syllabus)) {
            requestData(pk_anlaxy_syllabus);
        }
    }

    /**
     * 请求课程详情
     *
     */
    private void requestData(String pk_anlaxy_syllabus) {
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                // The result is cast without a check, so the detail request must deliver a
                // TSCourseViewBean here.
                mBean = (TSCourseViewBean) object;
                handleData(mBean);
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        TSCourseViewRequest request = new TSCourseViewRequest(this, listener);
        request.setPk_anlaxy_syllabus(pk_anlaxy_syllabus);
        request.startRequest();
    }

    /**
     * 处理课程详情
     *
     * @param bean
     */
    private void handleData(TSCourseViewBean bean) {
        cource_name.setText(bean.getLesson_name());
        // The teacher line is built as name(code)organize; for example name "A", code "B1" and
        // organize "C" give "A(B1)C".
        teacher_name.setText(bean.getTeacher_name() + "(" + bean.getTeacher_code() + ")" + bean.getTeacher_organize());
        // The room is shown as roomName(orgName), the same format onActivityResult uses when a new
        // room comes back from the search page.
        class_room.setText(bean.getClass_room_name() + "(" + bean.getOrg_name() + ")");
        class_data.setText(bean.getLesson_date());
        class_start_time.setText(bean.getBegin_time());
        class_end_time.setText(bean.getEnd_time());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.class_data_btn:
                PickTimer.showDatePicker(this, new PickTimer.TimePicker() {
                    @Override
                    public void pickTime(String time) {
                        if (time != null) {
                            // A picked date is kept only when TimeUtils.isAfterNow accepts it.
                            // Otherwise the view and the bean keep the old date, and a toast says
                            // dates before today can't be chosen.
                            if (TimeUtils.isAfterNow(time, null)) {
                                class_data.setText(time);
                                if (mBean != null) {
                                    mBean.setLesson_date(time);
                                }
                            } else {
                                Tools.Toast("不能选择今天之前的日期", false);
                            }
                        }
                    }
                });
                break;
            case R.id.end_time_btn:
                PickTimer.showHourPicker(this, new PickTimer.TimePicker() {
                    @Override
                    public void pickTime(String time) {
                        if (time != null) {
                            // The new end time is compared with the start time currently on
                            // screen, both converted by Tools.getDateToLong, and is accepted only
                            // if strictly later. Picking the start time does no such check, so the
                            // order is checked again on next step.
                            long begin_intime = Tools.getDateToLong(class_start_time.getText().toString());
                            long end_intime = Tools.getDateToLong(time);
                            if (begin_intime < end_intime) {
                                class_end_time.setText(time);
                                if (mBean != null) {
                                    mBean.setEnd_time(time);
                                }
                            } else {
                                Tools.Toast("上课时间必须小于下课时间", false);
                            }
                        }
                    }
                });
                break;
            case R.id.next_setup:
                // Checks run in order: date present, date accepted by isAfterNow, start present,
                // end present, then start before end. The first failure shows its toast and stops.
                // The date is checked again because it may still be the server's value rather than
                // one from the picker.
                if (TextUtils.isEmpty(class_data.getText().toString())) {
                    Tools.Toast("请选择上课日期", false);
                } else if (!TimeUtils.isAfterNow(class_data.getText().toString(), null)) {
                    Tools.Toast("不能选择今天之前的日期", false);
                } else if (TextUtils.isEmpty(class_start_time.getText().toString())) {
                    Tools.Toast("请选择上课时间", false);
                } else if (TextUtils.isEmpty(class_end_time.getText().toString())) {
                    Tools.Toast("请选择下课时间", false);
                } else {
                    // Here a start later than or equal to the end is refused, so the start must
                    // be strictly earlier.
                    if (Tools.getDateToLong(class_start_time.getText().toString()) >= Tools.getDateToLong(class_end_time.getText().toString())) {
                        Tools.Toast("上课时间必须小于下课时间", false);
                    } else if (mBean != null) {
                        requestNextStep(mBean);
                    }
                }
                break;
            case R.id.room_view:
                // Request code 0 opens the search page with search_type 1. The chosen classroom
                // comes back in onActivityResult.
                startActivityForResult(new Intent(this, SearchRoomOrTeacherActivity.class).putExtra("search_type", 1), 0);
                break;
            case R.id.start_time_btn:
                PickTimer.showHourPicker(this, new PickTimer.TimePicker() {
                    @Override
                    public void pickTime(String time) {
                        if (time != null) {
                            // The start time is accepted without comparing it to the end time. The
                            // order is checked only by the end picker and by next step.
                            class_start_time.setText(time);
                            if (mBean != null) {
                                mBean.setBegin_time(time);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * 设置调课
     *
     * @param bean
     */
    private void requestNextStep(TSCourseViewBean bean) {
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
        TSNextStepRequest request = new TSNextStepRequest(this, listener);
        // All submitted fields come from mBean, so room, date and time edits reach the server only
        // through the bean updates made in the pickers and in onActivityResult.
        request.setPk_anlaxy_syllabus(bean.getPk_anlaxy_syllabus());
        request.setClass_room_name(bean.getClass_room_name());
        request.setLesson_date(bean.getLesson_date());
        request.setPk_class_room(bean.getPk_class_room());
        request.setBegin_time(bean.getBegin_time());
        request.setEnd_time(bean.getEnd_time());
        request.startRequest();
    }

    /**
     * 判断状态
     *
     * @param status
     */
    private void handleStatus(String status) {
        // Status "0" is a time conflict shown with a single OK button. Status "1" is a room
        // conflict: merging opens the detail page, and changing only dismisses the dialog so
        // another room can be picked. Status "2" goes straight to the detail page. Any other value
        // does nothing.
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
                        // Merging and status "2" both use request code 1, so onActivityResult
                        // handles them the same way.
                        startActivityForResult(new Intent(TiaokeSettinglActivity.this, TiaoKeDetailActivity.class).putExtra("TSCourseViewBean", mBean), 1);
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
                startActivityForResult(new Intent(TiaokeSettinglActivity.this, TiaoKeDetailActivity.class).putExtra("TSCourseViewBean", mBean), 1);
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
        // Results other than RESULT_OK are ignored. Request code 0 carries the chosen
        // TSClassRoomListBean, and request code 1 means the detail page finished.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    TSClassRoomListBean classRoomListBean = (TSClassRoomListBean) data.getSerializableExtra("TSClassRoomListBean");
                    // The new room updates the view in every case. Room name, org name and room
                    // key are copied into the bean only if it has loaded, and the key is what
                    // requestNextStep sends as pk_class_room.
                    class_room.setText(classRoomListBean.getClass_room_name() + "(" + classRoomListBean.getOrg_name() + ")");
                    if (mBean != null) {
                        mBean.setClass_room_name(classRoomListBean.getClass_room_name());
                        mBean.setOrg_name(classRoomListBean.getOrg_name());
                        mBean.setPk_class_room(classRoomListBean.getPk_class_room());
                    }
                }
            } else if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
