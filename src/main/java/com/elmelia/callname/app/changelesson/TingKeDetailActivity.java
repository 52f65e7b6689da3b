/*
 * Shows a course chosen for suspension, passed as "mBean", together with the suspension type
 * passed as "type", and submits both with TSSubmitTingKeRequest. Type "0" shows an orange
 * permanent-suspension warning, and type "1" shows a green hint to check before submitting. When
 * the server answers with the exact success text, the common success page opens with code 4, and
 * its RESULT_OK is passed back to the caller as this page closes.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSCourseListBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.changelesson.TSSubmitTingKeRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

/**
 * 停课详情页面
 */
public class TingKeDetailActivity extends BaseActivity {

    private TSCourseListBean mCourseBean;
    /**
     * String form of the status picked on the settings page; it is sent unchanged as tk_type.
     */
    private String type;

    private TextView mHintTv, mTeacherTv, mCourseTv, mDateTv, mTimeTv, mRoomTv;
    private View mHintV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_ting_ke_detail);

        setLeftBackground(R.drawable.zjt);
        setPageTitle("停课详情");
    }

    @Override
    public void initView() {
        mHintTv = (TextView) findViewById(R.id.ting_ke_detail_hint_tv);
        mHintV = findViewById(R.id.ting_ke_detail_hint_v);
        mTeacherTv = (TextView) findViewById(R.id.ting_ke_detail_teacher_tv);
        mCourseTv = (TextView) findViewById(R.id.ting_ke_detail_course_tv);
        mDateTv = (TextView) findViewById(R.id.ting_ke_detail_date_tv);
        mTimeTv = (TextView) findViewById(R.id.ting_ke_detail_time_tv);
        mRoomTv = (TextView) findViewById(R.id.ting_ke_detail_room_tv);

        // The submit button only calls requestSubmit, which sends nothing unless initData found
        // both the bean and a type.
        findViewById(R.id.ting_ke_detail_tijiao).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestSubmit();
            }
        });
    }

    @Override
    public void initData() {
        mCourseBean = (TSCourseListBean) getIntent().getSerializableExtra("mBean");
        type = getIntent().getStringExtra("type");
        // Both extras are required. If either is missing, no fields or hint are filled, and
        // requestSubmit refuses to send.
        if (mCourseBean != null && !TextUtils.isEmpty(type)) {
            handleData();
            // A type other than "0" or "1" still fills the fields but leaves the hint as the
            // layout defines it.
            switch (type) {
                case "0":
                    mHintTv.setText("永久停课请慎重操作");
                    mHintTv.setTextColor(0xFFFF922B);
                    mHintV.setBackgroundColor(0xFFFF922B);
                    break;
                case "1":
                    mHintTv.setText("请核对无误后提交");
                    mHintTv.setTextColor(0xFF00C921);
                    mHintV.setBackgroundColor(0xFF00C921);
                    break;
            }
        }
    }

    private void handleData() {
        mTeacherTv.setText(mCourseBean.getTeacher_name());
        mCourseTv.setText(mCourseBean.getLesson_name());
        mDateTv.setText(mCourseBean.getLesson_date());
        // Time is shown as begin-end; for example begin "08:00" and end "09:40" give
        // "08:00-09:40".
        mTimeTv.setText(mCourseBean.getBegin_time() + "-" + mCourseBean.getEnd_time());
        mRoomTv.setText(mCourseBean.getClass_room_name());
    }

    /**
     * 提交停课
     */
    private void requestSubmit() {
        if (mCourseBean != null && !TextUtils.isEmpty(type)) {
            UIUtil.showProgressDialog(this);
            TSSubmitTingKeRequest request = new TSSubmitTingKeRequest(this, new RequestListener() {
                @Override
                public void successBack(Object object) {
                    UIUtil.dismissProgressDialog();
                    String str = (String) object;
                    // Only this exact string opens the success page. Any other returned string
                    // just closes the progress dialog with no message.
                    if ("修改成功".equals(str)) {
                        startActivityForResult(new Intent(TingKeDetailActivity.this, CommonSuccessActivity.class).putExtra("CommonSuccessActivity", 4), 1);
                    }
                }

                @Override
                public void failBack(Object object) {
                    UIUtil.dismissProgressDialog();
                }
            });
            request.setPk_anlaxy_syllabus(mCourseBean.getPk_anlaxy_syllabus());
            request.setTk_type(type);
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
        // Any RESULT_OK, whatever the request code, is passed back to the caller and closes this
        // page.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
