/*
 * Shows one leave application. initData reads the pk_abt extra and, when it is non-empty, fetches
 * the record with PLeaveViewRequest. It then writes the reason, times, unit name and status into
 * the five text views. A progress dialog covers the request and is closed on both success and
 * failure.
 */
package com.elmelia.callname.app.practice.vacate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.practice.PABTBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.practice.PLeaveViewRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

/**
 * 学生请假详情页面
 *
 */
public class VacateDetailActivity extends BaseActivity {
    private TextView abt_detail_begin_time;//请假开始时间
    private TextView abt_detail_end_time;//请假结束时间
    private TextView abt_detail_corp_name;//请假单位
    private TextView abt_detail_reason;//请假理由
    private TextView abt_detail_status;//请假状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.abt_detail_activity);
        setPageTitle("请假审批");
        setLeftBackground(R.drawable.selector_btn_back);
    }

    @Override
    public void initView() {
        abt_detail_reason = (TextView) findViewById(R.id.abt_detail_reason);
        abt_detail_begin_time = (TextView) findViewById(R.id.abt_detail_begin_time);
        abt_detail_end_time = (TextView) findViewById(R.id.abt_detail_end_time);
        abt_detail_corp_name = (TextView) findViewById(R.id.abt_detail_corp_name);
        abt_detail_status = (TextView) findViewById(R.id.abt_detail_status);

    }

    /**
     * Stays empty unless the launching intent carries pk_abt. getStringExtra gives null when the
     * extra is absent, and TextUtils.isEmpty treats null as empty too, so no request is made and
     * the views stay blank.
     */
    String pk_abt = "";

    @Override
    public void initData() {
        pk_abt = getIntent().getStringExtra("pk_abt");
        if (!TextUtils.isEmpty(pk_abt)) {
            requestData();
        }
    }

    private void requestData() {
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                PABTBean bean = (PABTBean) object;
                setDateToView(bean);
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        PLeaveViewRequest request = new PLeaveViewRequest(this, listener);
        // The record is looked up by pk_leave, using the id that the list screen passed as pk_abt.
        request.setPk_leave(pk_abt);
        request.startRequest();
    }

    /**
     * 设置数据
     *
     * @param bean
     */
    private void setDateToView(PABTBean bean) {
        abt_detail_reason.setText(bean.getNote());
        abt_detail_begin_time.setText(bean.getBegin_date());
        abt_detail_end_time.setText(bean.getEnd_date());
        abt_detail_corp_name.setText(bean.getCorp_name());
        // Status codes map to a label and a color: 0 is pending in gray, 1 is approved in green
        // and 2 is rejected in orange. Any other code leaves the status view as laid out. getOr()
        // must not be null here, since a switch on a null String throws NullPointerException.
        switch (bean.getOr()) {
            case "0":
                abt_detail_status.setTextColor(0xff666666);
                abt_detail_status.setText("待审批");
                break;
            case "1":
                abt_detail_status.setTextColor(0xff00c921);
                abt_detail_status.setText("已通过");
                break;
            case "2":
                abt_detail_status.setTextColor(0xffff9600);
                abt_detail_status.setText("未通过");
                break;

            default:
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

}
