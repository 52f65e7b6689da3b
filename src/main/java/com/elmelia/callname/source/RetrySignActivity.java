/*
 * Lists the sign records that were saved for later sending and lets the user upload them all at
 * once. `UserOperateMgr` reports upload progress through a listener. On a finished or empty run,
 * the screen waits two seconds, reloads the list and closes the progress dialog. It closes itself
 * only after a full run in which no record reported an error.
 */
package com.elmelia.callname.source;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.source.SignSourceRecord;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.RetrySignAdapter;
import com.elmelia.mgr.UserOperateMgr;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;

public class RetrySignActivity extends BaseActivity {

    private ListView listview;
    private View remind_layout;
    private TextView remind_text;

    private RetrySignAdapter mAdapter;

    private ArrayList<SignSourceRecord> data = new ArrayList<SignSourceRecord>();

    /**
     * Set by the listener when any record fails. Reset at the start of each upload so earlier
     * failures do not block closing.
     */
    private boolean doError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_retry_sign_layout);
        setPageTitle(getString(R.string.retry_sign_title));
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        listview = (ListView) findViewById(R.id.retry_sign_list);
        remind_layout = findViewById(R.id.remind_layout);
        remind_text = (TextView) findViewById(R.id.remind_text);
    }

    @Override
    public void initData() {
        data = UserOperateMgr.getAllDelayRecord(this);
        // The upload button is only set up when there are records, so an empty list shows just the
        // reminder text.
        if (data.size() == 0) {
            remind_layout.setVisibility(View.VISIBLE);
            remind_text.setText(getResources().getString(R.string.no_buqian));
        } else {
            setRightText(R.string.up_load);
            remind_layout.setVisibility(View.GONE);
        }
        mAdapter = new RetrySignAdapter(this, data);
        listview.setAdapter(mAdapter);
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // The error flag is reset before the upload starts, so the listener's flag reflects this
        // run only.
        doError = false;
        MobclickAgent.onEvent(this, "for_attendance");
        UserOperateMgr.toDealAllDelayRecord(this, data, listener);
        UIUtil.showProgressDialog(this);
    }

    private UserOperateMgr.DelayRecordDealListener listener = new UserOperateMgr.DelayRecordDealListener() {

        @Override
        public void dealProgress(int index, int max, String msg) {
            // A `max` of 0 means there was nothing to process and is reported as a failure.
            // `index` equal to `max` marks the last record and is reported as success, even if
            // some records set `doError`.
            if (max == 0) {
                Tools.Toast(getResources().getString(R.string.yichang_no_sucess), false);
                delayToRefresh(false);
            } else if (max - index == 0) {
                Tools.Toast(getResources().getString(R.string.yichang_sucess), false);
                delayToRefresh(true);
            }
        }

        @Override
        public void dealProgressError(int index) {
            doError = true;
        }
    };

    /**
     * After a 2000 ms delay it rebuilds the list from storage and closes the progress dialog. It
     * finishes the screen only when called for success and no record reported an error.
     */
    private void delayToRefresh(final boolean is) {
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
                initData();
                UIUtil.dismissProgressDialog(RetrySignActivity.this);
                if (is && !doError) {
                    finish();
                }
            }
        }, 2000);
    }

}
