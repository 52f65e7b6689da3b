/*
 * Lets the user edit a make-up lesson's classroom, date, start time and end time before submitting
 * it. The TSTingkeListBean extra is shown in the text views and then changed in place by each
 * picker and by the room search result, so the bean handed to BuKeDetailActivity carries every
 * edit. The date and end-time pickers check a pick at once. The next button re-checks everything,
 * because the start-time picker accepts any value. A RESULT_OK from the detail page is forwarded
 * to this page's caller.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSClassRoomListBean;
import com.elmelia.bean.app.changelesson.TSTingkeListBean;
import com.elmelia.callname.R;
import com.elmelia.util.TimeUtils;
import com.elmelia.widget.PickTimer;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

/*
* 补课设置
 */
public class BuKeSettinglActivity extends BaseActivity {


    private TextView cource_name;
    private TextView class_room;
    private TextView class_data;
    private TextView class_start_time;
    private TextView class_end_time;

    /**
     * Shared by initData, the picker callbacks and onActivityResult; those callbacks write into it
     * without a null check, so they expect the extra to be present.
     */
    private TSTingkeListBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_bu_ke_setting);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("补课设置");
    }

    @Override
    public void initView() {
        cource_name = (TextView) findViewById(R.id.cource_name);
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
        //{@link TSTingkeListBean}
        mBean = (TSTingkeListBean) getIntent().getSerializableExtra("TSTingkeListBean");
        if (mBean != null) {
            cource_name.setText(mBean.getLesson_name());
            class_room.setText(mBean.getClass_room_name());
            class_data.setText(mBean.getLesson_date());
            class_start_time.setText(mBean.getBegin_time());
            class_end_time.setText(mBean.getEnd_time());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.room_view:
                // Opens the search page in room mode (search_type 1) with request code 0; the
                // chosen room arrives in onActivityResult.
                startActivityForResult(new Intent(this, SearchRoomOrTeacherActivity.class).putExtra("search_type", 1), 0);
                break;
            case R.id.class_data_btn:
                PickTimer.showDatePicker(this, new PickTimer.TimePicker() {
                    @Override
                    public void pickTime(String time) {
                        if (time != null) {
                            // A picked date is kept only when TimeUtils.isAfterNow accepts it;
                            // otherwise the previous date stays in both the view and the bean.
                            if (TimeUtils.isAfterNow(time, null)) {
                                class_data.setText(time);
                                mBean.setLesson_date(time);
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
                            // The new end time is compared with the start time now shown, so an
                            // end equal to or earlier than the start, such as start 10:00 and end
                            // 10:00, is refused and the old end stays.
                            long begin_intime = Tools.getDateToLong(class_start_time.getText().toString());
                            long end_intime = Tools.getDateToLong(time);
                            if (begin_intime < end_intime) {
                                class_end_time.setText(time);
                                mBean.setEnd_time(time);
                            } else {
                                Tools.Toast("上课时间必须小于下课时间", false);
                            }
                        }
                    }
                });
                break;
            case R.id.start_time_btn:
                PickTimer.showHourPicker(this, new PickTimer.TimePicker() {
                    @Override
                    public void pickTime(String time) {
                        if (time != null) {
                            // There is no check against the end time here, so a start later than
                            // the current end is accepted; the next button catches that pair.
                            class_start_time.setText(time);
                            mBean.setBegin_time(time);
                        }
                    }
                });
                break;
            case R.id.next_setup:
                // Checks run in order and stop at the first failure: date present, date accepted
                // by TimeUtils.isAfterNow, start present, end present, then start before end. The
                // date is checked again because a value loaded from the bean never went through
                // the picker.
                if (TextUtils.isEmpty(class_data.getText().toString())) {
                    Tools.Toast("请选择上课日期", false);
                } else if (!TimeUtils.isAfterNow(class_data.getText().toString(), null)) {
                    Tools.Toast("不能选择今天之前的日期", false);
                } else if (TextUtils.isEmpty(class_start_time.getText().toString())) {
                    Tools.Toast("请选择上课时间", false);
                } else if (TextUtils.isEmpty(class_end_time.getText().toString())) {
                    Tools.Toast("请选择下课时间", false);
                } else {
                    long begin_intime = Tools.getDateToLong(class_start_time.getText().toString());
                    long end_intime = Tools.getDateToLong(class_end_time.getText().toString());
                    // A start equal to or after the end is rejected at this step.
                    if (begin_intime >= end_intime) {
                        Tools.Toast("上课时间必须小于下课时间", false);
                    } else {
                        // The edited bean goes to the detail page with request code 1.
                        startActivityForResult(new Intent(this, BuKeDetailActivity.class).putExtra("TSTingkeListBean", mBean), 1);
                    }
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
            if (requestCode == 0) {
                if (data != null) {
                    // The room chosen on the search page replaces both the room key and the room
                    // name in the bean; the view shows the name followed by the organisation in
                    // parentheses, so room R1 in org O shows as R1(O).
                    TSClassRoomListBean classRoomListBean = (TSClassRoomListBean) data.getSerializableExtra("TSClassRoomListBean");
                    mBean.setPk_class_room(classRoomListBean.getPk_class_room());
                    mBean.setClass_room_name(classRoomListBean.getClass_room_name());
                    class_room.setText(classRoomListBean.getClass_room_name() + "(" + classRoomListBean.getOrg_name() + ")");
                }

            } else if (requestCode == 1) {
                // The detail page reported success after submitting, so this page reports
                // RESULT_OK to its own caller and closes too.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
