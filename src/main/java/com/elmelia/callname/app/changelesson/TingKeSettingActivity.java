/*
 * Shows the course passed as "TSCourseListBean" with its date and weekday, lets the user pick a
 * suspension status, then moves on to the suspension detail page. The status picker returns a
 * HuankeStatusBean; its name is shown and its status becomes type. Next step needs both the bean
 * and a type. RESULT_OK from the detail page is passed back and closes this page.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.HuankeStatusBean;
import com.elmelia.bean.app.changelesson.TSCourseListBean;
import com.elmelia.callname.R;
import com.elmelia.util.TimeUtils;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

/**
 * 停课设置页面
 */
public class TingKeSettingActivity extends BaseActivity {

    private TextView mCourseTv, mDateTv, mStartTimeTv, mEndTimeTv, mStatusTv;

    private TSCourseListBean mBean;
    /**
     * Stays null until a status is picked, which blocks next step with a toast.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_ting_ke_setting);

        setLeftBackground(R.drawable.zjt);
        setPageTitle("停课设置");
    }

    @Override
    public void initView() {
        mCourseTv = (TextView) findViewById(R.id.tingke_setting_course_tv);
        mDateTv = (TextView) findViewById(R.id.tingke_setting_date_tv);
        mStartTimeTv = (TextView) findViewById(R.id.tingke_setting_start_time_tv);
        mEndTimeTv = (TextView) findViewById(R.id.tingke_setting_end_time_tv);
        mStatusTv = (TextView) findViewById(R.id.tingke_setting_status_tv);

        findViewById(R.id.tingke_setting_status_layout).setOnClickListener(this);
        findViewById(R.id.next_setup).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mBean = (TSCourseListBean) getIntent().getSerializableExtra("TSCourseListBean");
        if (mBean != null) {
            mCourseTv.setText(mBean.getLesson_name());
            // The date is shown as date(weekday), with the weekday text coming from
            // TimeUtils.getWeek.
            String week = TimeUtils.getWeek(mBean.getLesson_date());
            mDateTv.setText(mBean.getLesson_date() + "(" + week + ")");
            mStartTimeTv.setText(mBean.getBegin_time());
            mEndTimeTv.setText(mBean.getEnd_time());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tingke_setting_status_layout:
                 // Request code 0 opens the status picker with the status text currently shown;
                 // the choice comes back in onActivityResult.
                 startActivityForResult(new Intent(this, TingKeStatusActivity.class).putExtra("TingKeStatusActivity", mStatusTv.getText().toString()), 0);
                break;
            case R.id.next_setup:
                // Checks run in order, bean then type. The first one missing shows its toast, and
                // nothing opens.
                if (mBean == null) {
                    Tools.Toast("参数错误", false);
                } else if (TextUtils.isEmpty(type)) {
                    Tools.Toast("请选择停课课状态", false);
                } else {
                    Intent intent = new Intent(this, TingKeDetailActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("mBean", mBean);
                    startActivityForResult(intent, 1);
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
                    HuankeStatusBean bean = (HuankeStatusBean) data.getSerializableExtra("HuankeStatusBean");
                    mStatusTv.setText(bean.getName());
                    // The status is turned into its string form, for example 1 becomes "1", which
                    // is the form TingKeDetailActivity switches on and sends as tk_type.
                    type = bean.getStatus()+"";
                }
            } else if (requestCode == 1) {
                // Request code 1 is the detail page. Its RESULT_OK is passed up so the caller can
                // react, and this page closes.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
