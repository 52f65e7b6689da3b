/*
 * Shows one course passed in under the "TSQueryCourseListBean" extra and submits it unchanged as
 * an interval lesson change. The fields are displayed in initData, which needs the TextViews bound
 * in initView. The submit button calls requestSubmit, which copies every identifying field of the
 * bean into TSQJSubmitRequest. If the server answers "修改成功", CommonSuccessActivity is opened with
 * code 6, and a RESULT_OK from it is passed back to this screen's caller.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSQueryCourseListBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.changelesson.TSQJSubmitRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.util.TimeUtils;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

public class QJTiaoKeDetailActivity extends BaseActivity {

    /**
     * Is null when the extra is missing; display and submission are then both skipped without any
     * message.
     */
    private TSQueryCourseListBean bean;
    private TextView mCourseTv, mTeacherTv, mRoomTv, mTimetv, mWeekNumTv, mWeekTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_qj_tiao_ke_detail);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("区间调课详情");
    }

    @Override
    public void initView() {
        mCourseTv = (TextView) findViewById(R.id.tiao_ke_detail_kecheng);
        mTeacherTv = (TextView) findViewById(R.id.tiao_ke_detail_laoshi);
        mRoomTv = (TextView) findViewById(R.id.tiao_ke_detail_jiaoshi);
        mTimetv = (TextView) findViewById(R.id.tiao_ke_detail_shijian);
        mWeekNumTv = (TextView) findViewById(R.id.tiao_ke_detail_zhouqi);
        mWeekTv = (TextView) findViewById(R.id.tiao_ke_detail_xingqi);

        findViewById(R.id.tiao_ke_detail_tijiao).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestSubmit();
            }
        });
    }

    @Override
    public void initData() {
        bean = (TSQueryCourseListBean) getIntent().getSerializableExtra("TSQueryCourseListBean");

        if (bean != null) {
            mCourseTv.setText(bean.getLesson_name());
            mTeacherTv.setText(bean.getTeacher_name());
            mRoomTv.setText(bean.getClass_room_name());
            // Time is shown as "begin-end", and weeks as a range such as "3周-16周" for begin week 3
            // and end week 16.
            mTimetv.setText(bean.getBegin_time() + "-" + bean.getEnd_time());
            mWeekNumTv.setText(bean.getBegin_week() + "周-" + bean.getEnd_week() + "周");
            // The numeric weekday is turned into display text by TimeUtils.getWeek.
            mWeekTv.setText(TimeUtils.getWeek(bean.getWeek_num()));
        }
    }

    private void requestSubmit() {
        if (bean != null) {
            UIUtil.showProgressDialog(this);
            RequestListener listener = new RequestListener() {

                @Override
                public void successBack(Object object) {
                    UIUtil.dismissProgressDialog();
                    String str = (String) object;
                    // The progress dialog is already dismissed here. Any other success text leaves
                    // the user on this screen with no feedback.
                    if ("修改成功".equals(str))
                        startActivityForResult(new Intent(QJTiaoKeDetailActivity.this,
                                CommonSuccessActivity.class).putExtra(
                                "CommonSuccessActivity", 6), 1);
                }

                @Override
                public void failBack(Object object) {
                    UIUtil.dismissProgressDialog();
                }
            };

            TSQJSubmitRequest tiaokeRequest = new TSQJSubmitRequest(this, listener);
            tiaokeRequest.setPk_anlaxy_syllabus(bean.getPk_anlaxy_syllabus());
            tiaokeRequest.setPk_teacher(bean.getPk_teacher());
            tiaokeRequest.setTeacher_name(bean.getTeacher_name());
            tiaokeRequest.setPk_class_room(bean.getPk_class_room());
            tiaokeRequest.setClass_room_name(bean.getClass_room_name());
            // Week values are numeric and are converted to strings by concatenation before being
            // set on the request.
            tiaokeRequest.setBegin_week(bean.getBegin_week() + "");
            tiaokeRequest.setEnd_week(bean.getEnd_week() + "");
            tiaokeRequest.setWeek_num(bean.getWeek_num() + "");
            tiaokeRequest.setBegin_time(bean.getBegin_time());
            tiaokeRequest.setEnd_time(bean.getEnd_time());
            tiaokeRequest.setTeacher_code(bean.getTeacher_code());
            tiaokeRequest.setPk_anlaxy_lesson(bean.getPk_anlaxy_lesson());
            tiaokeRequest.startRequest();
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
            // Forwards the success so the caller can close itself as well.
            setResult(RESULT_OK);
            finish();
        }
    }
}
