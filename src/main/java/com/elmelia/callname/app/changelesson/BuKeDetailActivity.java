/*
 * Shows the make-up lesson chosen on the settings page and submits it; the lesson comes from the
 * serialized TSTingkeListBean extra. initView binds the five text fields and the submit button,
 * initData fills them from the bean, and the button sends the bean's scheduling fields through
 * TSSubmitBuKeRequest. A reply of 修改成功 opens a success page with request code 1. When that page
 * returns RESULT_OK, this activity passes RESULT_OK back to its own caller and finishes, so the
 * whole chain of pages closes.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSTingkeListBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.changelesson.TSSubmitBuKeRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

/**
 * description：补课-详情
 */
public class BuKeDetailActivity extends BaseActivity {


    private TextView mTeacherTv, mCourseTv, mDateTv, mTimeTv, mRoomTv;

    /**
     * Bean received from the caller; it is null when the extra is absent, and then the fields stay
     * blank and submitting does nothing.
     */
    private TSTingkeListBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_bu_ke_detail);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("补课详情");
    }

    @Override
    public void initView() {
        mTeacherTv = (TextView) findViewById(R.id.bu_ke_detail_teacher_tv);
        mCourseTv = (TextView) findViewById(R.id.bu_ke_detail_course_tv);
        mDateTv = (TextView) findViewById(R.id.bu_ke_detail_date_tv);
        mTimeTv = (TextView) findViewById(R.id.bu_ke_detail_time_tv);
        mRoomTv = (TextView) findViewById(R.id.bu_ke_detail_room_tv);

        findViewById(R.id.bu_ke_detail_tijiao).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestSubmit();
            }
        });
    }

    @Override
    public void initData() {
        mBean = (TSTingkeListBean) getIntent().getSerializableExtra("TSTingkeListBean");
        if (mBean != null) {
            // Needs initView to have bound the text views first. The teacher shows as name(code),
            // so name A and code 007 give A(007), and the time shows as begin-end, such as
            // 08:00-09:40.
            mTeacherTv.setText(mBean.getTeacher_name() + "(" + mBean.getTeacher_code() + ")");
            mCourseTv.setText(mBean.getLesson_name());
            mDateTv.setText(mBean.getLesson_date());
            mTimeTv.setText(mBean.getBegin_time() + "-" + mBean.getEnd_time());
            mRoomTv.setText(mBean.getClass_room_name());
        }
    }

    /**
     * 提交
     */
    private void requestSubmit() {
        if (mBean != null) {
            UIUtil.showProgressDialog(this);
            TSSubmitBuKeRequest request = new TSSubmitBuKeRequest(this, new RequestListener() {
                @Override
                public void successBack(Object object) {
                    UIUtil.dismissProgressDialog();
                    String msg = (String) object;
                    // Only this exact server message counts as success; any other string just
                    // closes the progress dialog and leaves the page open for another try.
                    if ("修改成功".equals(msg)) {
                        startActivityForResult(new Intent(BuKeDetailActivity.this, CommonSuccessActivity.class).putExtra("CommonSuccessActivity", 5), 1);
                    }
                }

                @Override
                public void failBack(Object object) {
                    UIUtil.dismissProgressDialog();
                }
            });
            request.setPk_anlaxy_syllabus(mBean.getPk_anlaxy_syllabus());
            request.setLesson_date(mBean.getLesson_date());
            request.setBegin_time(mBean.getBegin_time());
            request.setEnd_time(mBean.getEnd_time());
            request.setPk_class_room(mBean.getPk_class_room());
            request.setClass_room_name(mBean.getClass_room_name());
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
        // Any other result, such as backing out of the success page, keeps this page open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
