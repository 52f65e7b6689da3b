/*
 * Shows one exchange record, fetched by GetConvertRecordDetailRequest using the
 * "pk_exchange_record" intent extra. handleData fills the views from the returned bean and picks
 * labels and rows by commodity source. Source 1 fills the pickup place, deadline and notes rows,
 * and any other source fills the delivery address, recipient name and phone rows. Each label/value
 * row goes through setTextColorSpan, which makes the view visible and colors only the value part.
 */
package com.elmelia.callname.my;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.user.ConvertRecordDetailTwo;
import com.elmelia.callname.R;
import com.elmelia.request.user.GetConvertRecordDetailRequest;
import com.squareup.picasso.Picasso;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

public class ConvertRecordDetailActivity extends BaseActivity {

    private TextView mNameTv;
    private TextView mCreditsTv;
    private TextView mSourceTv;
    private ImageView mIconIv;

    private TextView mTimeTv;
    private TextView mAddressTv;

    private TextView mStatusTv;
    private TextView mExpressTv;

    private TextView msNameTv;
    private TextView mPhoneTv;

    private TextView mEndTimeTv;
    private TextView mInfoTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_convert_record_detail_layout);
        setPageTitle("兑换明细");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        mNameTv = (TextView) findViewById(R.id.integral_list_name_tv);
        mCreditsTv = (TextView) findViewById(R.id.integral_list_res_need_tv);
        mSourceTv = (TextView) findViewById(R.id.integral_list_offer_tv);
        mIconIv = (ImageView) findViewById(R.id.integral_list_iv);
        mTimeTv = (TextView) findViewById(R.id.convert_record_detail_time);
        mAddressTv = (TextView) findViewById(R.id.convert_record_detail_address);
        mStatusTv = (TextView) findViewById(R.id.convert_record_detail_status);
        mExpressTv = (TextView) findViewById(R.id.convert_record_detail_express);
        msNameTv = (TextView) findViewById(R.id.convert_record_detail_name);
        mPhoneTv = (TextView) findViewById(R.id.convert_record_detail_phone);
        mEndTimeTv = (TextView) findViewById(R.id.convert_record_detail_end_time);
        mInfoTv = (TextView) findViewById(R.id.convert_record_detail_info);
    }

    @Override
    public void initData() {
        String pk_exchange_record = getIntent().getStringExtra("pk_exchange_record");
        requestData(pk_exchange_record);
    }

    /**
     * A progress dialog covers the request and is dismissed on both success and failure.
     */
    private void requestData(String pk_exchange_record) {
        UIUtil.showProgressDialog(this);
        RequestListener requestListener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                ConvertRecordDetailTwo bean = (ConvertRecordDetailTwo) object;
                // handleData throws when source or status is not numeric. In that case only the
                // name and cost rows, set before parsing, are filled, and the exception is just
                // printed.
                try {
                    handleData(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        GetConvertRecordDetailRequest request = new GetConvertRecordDetailRequest(this, requestListener);
        request.setPk_exchange_record(pk_exchange_record);
        request.startRequest();
    }

    private void handleData(ConvertRecordDetailTwo bean) {
        mNameTv.setText(bean.getCommodity_name());
        mCreditsTv.setText(String.format("%s积分", bean.getCost_score()));
        /**
         * 商品来源 1:学校提供 其他:平台提供
         */
        int source = Integer.parseInt(bean.getCommodity_source());
        /**
         * 0 未领取（发货）1 已领取（发货）
         */
        int status = Integer.parseInt(bean.getStatus());
        String statusStr;
        int statusColor;
        // Rows belonging to the other source's branch are left as the layout set them. In both
        // branches, status 0 and 1 share one color, and any other status, such as -1, is shown as
        // expired in a second color.
        if (source == 1) {
            mSourceTv.setText("学校提供");
            // Offset 6 starts the color at the space after the colon. The label 领取地址 is 4
            // characters, so " : " puts the colon at index 5 and the space at 6.
            setTextColorSpan(mAddressTv, "领取地址 : " + bean.getPlace(), 0XFF333333, 6);
            // The 6-character label puts the colon at index 7, so coloring starts at 8.
            setTextColorSpan(mEndTimeTv, "领取截止日期 : " + bean.getExchange_time(), 0XFF333333, 8);
            setTextColorSpan(mInfoTv, "领取说明 : " + bean.getRemarks(), 0XFF333333, 6);
            if (status == 0) {
                statusStr = "未领取";
                statusColor = 0XFF00CB20;
            } else if (status == 1){
                statusStr = "已领取";
                statusColor = 0XFF00CB20;
            } else {
                statusStr = "已失效";
                statusColor = 0XFF999999;
            }
        } else {
            mSourceTv.setText("示例平台提供");
            setTextColorSpan(mAddressTv, "收货地址 : " + bean.getPlace(), 0XFF333333, 6);
            // Same rule with a 5-character label: the colon is at index 6, and coloring starts at
            // 7.
            setTextColorSpan(msNameTv, "收货人姓名 : " + bean.getContacts(), 0XFF333333, 7);
            setTextColorSpan(mPhoneTv, "收货人电话 : " + bean.getTelephone(), 0XFF333333, 7);
            if (status == 0) {
                statusStr = "未发货";
                statusColor = 0XFF00CB20;
            } else if (status == 1){
                statusStr = "已发货";
                statusColor = 0XFF00CB20;
            } else {
                statusStr = "已失效";
                statusColor = 0XFF999999;
            }
        }
        // The status and date rows are filled for every source.
        setTextColorSpan(mStatusTv, "兑换状态 : " + statusStr, statusColor, 6);
        setTextColorSpan(mTimeTv, "抢兑日期 : " + bean.getExchange_date(), 0XFF333333, 6);
        String expressString = bean.getOrder_code();
        // An empty or null order code hides the express row; otherwise the row is shown with the
        // code.
        if (TextUtils.isEmpty(expressString)) {
            mExpressTv.setVisibility(View.GONE);
        } else {
            mExpressTv.setVisibility(View.VISIBLE);
            setTextColorSpan(mExpressTv, "快递单号 : " + expressString, 0XFF333333, 6);
        }

        // 设置图片
        String imageUrl = bean.getCommodity_log_pic();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The field may hold several comma-separated URLs, and only the first is loaded. An
            // empty or null value leaves the image view as the layout set it.
            Picasso.with(this).load(imageUrl.split(",")[0]).into(mIconIv);
        }
    }

    /**
     * length is the index where coloring starts, and the span runs to the end of the text, so the
     * label before it keeps the view's own color. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
     * growing over text inserted at either edge.
     */
    private void setTextColorSpan(TextView tv, String text, int color, int length) {
        tv.setVisibility(View.VISIBLE);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        style.setSpan(redSpan, length, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

}
