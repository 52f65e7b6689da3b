/*
 * Lists the complaint handling records for one sign record, whose id arrives in the recordid
 * extra, and lets a record be resent. initData fetches the records and binds a new adapter; after
 * a successful resend, the handler runs initData again to reload the list.
 */
package com.elmelia.callname.source;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.source.ExplainItemBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.ComplaintRecordAdapter;
import com.elmelia.request.source.ExplainRetryRequest;
import com.elmelia.request.source.GetExplainDealRecordRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LookAbsentActivity extends BaseActivity {

    private ListView ss_list;
    private ComplaintRecordAdapter mAdapter;
    private List<ExplainItemBean> data = new ArrayList<ExplainItemBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_ss_for_myself_layout);
        setPageTitle(getString(R.string.shensujilu));
        setLeftBackground(R.drawable.zjt);

    }


    @Override
    public void initView() {
        ss_list = (ListView) findViewById(R.id.ss_list);
    }

    @Override
    public void initData() {
        String recordId = getIntent().getStringExtra("recordid");
        Tools.log("getSignPk  " + recordId);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // Replaces the list with the response and rebinds it; a failed request leaves the
                // list as it was.
                data = (List<ExplainItemBean>) object;
                setdata(data);
            }

            @Override
            public void failBack(Object object) {
            }
        };
        GetExplainDealRecordRequest request = new GetExplainDealRecordRequest(this, listener);
        request.setExplainItem(recordId);
        request.startRequest();
    }

    protected void setdata(List<ExplainItemBean> datalist) {
        // A new adapter is built on each load instead of the old one being updated, so the list
        // view is fully rebound.
        mAdapter = new ComplaintRecordAdapter(this, datalist);

        ss_list.setAdapter(mAdapter);
    }

    /**
     * Asks the server to retry the given record; on success it shows a toast and posts REFRESH, so
     * the reload runs through the handler. Failures are silent.
     */
    public void Resend(String recordid) {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                Tools.Toast(LookAbsentActivity.this.getResources().getString(R.string.chongf_success), false);
                Message msg = new Message();
                msg.what = REFRESH;
                mHandler.sendMessage(msg);
            }

            @Override
            public void failBack(Object object) {
            }
        };
        ExplainRetryRequest request = new ExplainRetryRequest(this, listener);
        request.setRecordId(recordid);
        request.startRequest();

    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }


    /**
     * REFRESH is 0, which is also the default what of a new Message.
     */
    private static final int REFRESH = 0;
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH:
                    initData();
                    break;
                default:
                    break;
            }

        }
    };
}
