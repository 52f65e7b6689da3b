/*
 * Lists notices inside a pull-to-refresh container with pulling disabled and the footer removed,
 * so the one request made in initData is the only load. Tapping a row opens PNoticeDetailActivity
 * with that row's pk_anlaxy_notice. The activity and the adapter share mData, so rows appear by
 * appending to it and then notifying the adapter.
 */
package com.elmelia.callname.app.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.notice.PNoticeBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.notice.PTongZhiListRequest;
import com.elmelia.util.NoDoubleItemClickListener;
import com.elmelia.util.PullToRefresh;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class PNoticeListActivity extends BaseActivity {
    /**
     * Created empty and handed to the adapter in initView. Code here only appends to it, and click
     * positions index into it directly.
     */
    private List<PNoticeBean> mData = new ArrayList<PNoticeBean>();
    private PNoticeListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageContentView(R.layout.activity_practice_notice_list_layout);
        this.setPageTitle("公告列表");
        this.setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        PullToRefresh mPullToRefresh = (PullToRefresh) findViewById(R.id.practice_notice_list_pull_refresh);
        ListView listView = mPullToRefresh.getListView();
        if (listView != null) {
            listView.setDividerHeight(0);
        }
        mAdapter = new PNoticeListAdapter(this, mData, R.layout.p_notice_list_item);
        mPullToRefresh.setAdapter(mAdapter);

        // Pulling is turned off and the footer removed, and nothing in this activity asks for a
        // further page.
        mPullToRefresh.setCanPull(false);
        mPullToRefresh.removeFooter();
        mPullToRefresh.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                // position indexes mData directly, so the row order must match mData's order.
                startActivity(new Intent(PNoticeListActivity.this, PNoticeDetailActivity.class)
                        .putExtra("pk_anlaxy_notice", mData.get(position).getPk_anlaxy_notice()));
            }
        });
    }

    @Override
    public void initData() {
        requestListData();
    }

    private void requestListData() {
        UIUtil.showProgressDialog(PNoticeListActivity.this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                List<PNoticeBean> temp = (List<PNoticeBean>) object;
                // Each success appends to the shared list instead of replacing it. The adapter
                // reflects the change only after notifyDataSetChanged.
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        PTongZhiListRequest info = new PTongZhiListRequest(this, listener);
        info.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        this.finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
}
