/*
 * Shows one proposed course change read from a TSCourseViewBean extra, sends it to the server when
 * the submit button is tapped, and opens CommonSuccessActivity on the reply 修改成功. A RESULT_OK
 * coming back from there is passed on to this screen's caller before it finishes.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSCourseViewBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.changelesson.TSSubmitUpdateRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

/**
 * Description: 调课详情
 */
public class TiaoKeDetailActivity extends BaseActivity {

    /**
     * Null when the extra is missing; then the labels stay empty and submitting does nothing.
     */
    private TSCourseViewBean bean;

    private TextView mCourseTv;
    private TextView mTeacherTv;
    private TextView mRoomTv;
    private TextView mTimetv;
    private TextView mDateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageContentView(R.layout.activity_tiao_ke_detail);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("调课详情");
    }

    @Override
    public void initView() {
        mCourseTv = (TextView) findViewById(R.id.tiao_ke_detail_kecheng);
        mTeacherTv = (TextView) findViewById(R.id.tiao_ke_detail_laoshi);
        mRoomTv = (TextView) findViewById(R.id.tiao_ke_detail_jiaoshi);
        mTimetv = (TextView) findViewById(R.id.tiao_ke_detail_shijian);
        mDateTv = (TextView) findViewById(R.id.tiao_ke_detail_riqi);
        findViewById(R.id.tiao_ke_detail_tijiao).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestSubmit();
            }
        });
    }

    @Override
    public void initData() {
        bean = (TSCourseViewBean) getIntent().getSerializableExtra("TSCourseViewBean");
        if (bean != null) {
            mCourseTv.setText(bean.getLesson_name());
            mTeacherTv.setText(bean.getTeacher_name());
            // Room is shown with its organisation in brackets, and the time as begin-end.
            mRoomTv.setText(bean.getClass_room_name() + "(" + bean.getOrg_name() + ")");
            mTimetv.setText(bean.getBegin_time() + "-" + bean.getEnd_time());
            mDateTv.setText(bean.getLesson_date());
        }
    }

    /**
     * Only the syllabus key, room name and key, lesson date and times are sent; teacher and lesson
     * name are shown but not submitted.
     */
    private void requestSubmit() {
        if (bean != null) {
               UIUtil.showProgressDialog(TiaoKeDetailActivity.this);
            RequestListener listener = new RequestListener() {
                @Override
                public void successBack(Object object) {
                    UIUtil.dismissProgressDialog();
                    String str = (String) object;
                    // Navigation depends on this exact reply text; any other successful reply only
                    // closes the progress dialog and stays on this screen.
                    if ("修改成功".equals(str)) {
                        // Extra value 1 and request code 1 go to the success screen;
                        // onActivityResult does not check the code.
                        startActivityForResult(new Intent(TiaoKeDetailActivity.this, CommonSuccessActivity.class).putExtra("CommonSuccessActivity",1),1);
                    }
                }

                @Override
                public void failBack(Object object) {
                    UIUtil.dismissProgressDialog();
                }
            };
            TSSubmitUpdateRequest request = new TSSubmitUpdateRequest(this, listener);
            request.setPk_anlaxy_syllabus(bean.getPk_anlaxy_syllabus());
            request.setClass_room_name(bean.getClass_room_name());
            request.setLesson_date(bean.getLesson_date());
            request.setPk_class_room(bean.getPk_class_room());
            request.setBegin_time(bean.getBegin_time());
            request.setEnd_time(bean.getEnd_time());
            request.startRequest();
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
        // Any OK result, whatever the request code, is forwarded to this screen's caller and this
        // screen closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
