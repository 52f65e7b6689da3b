/*
 * Lists the user's exchange records page by page from GetConvertRecordRequest. initData loads page
 * 1, and each load-more callback requests the next page. Any result from a ConvertSucceedActivity
 * launched from this list reloads from page 1. The page field tracks the last requested page,
 * while requestListData gets its own copy; its callbacks use that copy to decide whether to clear
 * the list or roll the counter back. Tapping a record opens either ConvertSucceedActivity or
 * ConvertRecordDetailActivity, depending on its source and status.
 */
package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.user.ConvertRecordTwo;
import com.elmelia.callname.R;
import com.elmelia.callname.my.adapter.ConvertRecordAdapter;
import com.elmelia.request.user.GetConvertRecordRequest;
import com.elmelia.util.NoDoubleItemClickListener;
import com.elmelia.util.PullToRefresh;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 *
 */
public class ConvertRecordActivity extends BaseActivity {

    /**
     * Number of records a full page holds. A shorter response marks the end of the list.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Request code used for ConvertSucceedActivity. onActivityResult's parameter of the same name
     * shadows this field, so the check there qualifies it with the class name.
     */
    public static final int requestCode = 12;

    private PullToRefresh mPullToRefresh;
    private View mEmptyView;

    private ConvertRecordAdapter mAdapter;
    private List<ConvertRecordTwo> mData = new ArrayList<ConvertRecordTwo>();
    /**
     * 1-based index of the most recently requested page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_convert_record_layout);
        setPageTitle("兑换记录");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        mPullToRefresh = (PullToRefresh) findViewById(R.id.pull_refresh_list_convert_record);
        mEmptyView = findViewById(R.id.empty_view_convert_record);
        int layoutId = R.layout.activity_intergral_item;
        mAdapter = new ConvertRecordAdapter(this, mData, layoutId);
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setCanPull(false);
        initListView();
    }

    private void initListView() {
        ListView mListView = mPullToRefresh.getListView();
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDividerHeight(0);
        // The pull-down callback is empty, so further pages come only from load-more.
        mPullToRefresh.setOnRefreshCallback(new PullToRefresh.OnRefreshCallback() {
            @Override
            public void onPullDownRefresh() {
            }

            @Override
            public void onLoadMoreRefresh() {
                // Advances the counter before the request. If the request fails, failBack steps it
                // back, so the next load-more asks for the same page again.
                page += 1;
                requestListData(page);
            }
        });

        mPullToRefresh.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                ConvertRecordTwo bean = mAdapter.getItem(position);
                // Both fields must be numeric strings. Status values follow the comment below,
                // with -1 meaning expired.
                int commodity_source = Integer.parseInt(bean.getCommodity_source());
                // 0 未领取（发货）1 已领取（发货） -1 已失效
                int status = Integer.parseInt(bean.getStatus());
                // Only expired records with source 0 open ConvertSucceedActivity for a result.
                // Every other combination opens ConvertRecordDetailActivity, keyed by
                // pk_exchange_record.
                if (commodity_source == 0 && status == -1) {
                    Intent intent = new Intent(ConvertRecordActivity.this, ConvertSucceedActivity.class);
                    intent.putExtra("pk_item_code", bean.getPk_item_code());
                    intent.putExtra("pk_community_id", bean.getPk_community_id());
                    intent.putExtra("commodity_source", bean.getCommodity_source());
                    startActivityForResult(intent, requestCode);
                } else {
                    Intent intent = new Intent(ConvertRecordActivity.this, ConvertRecordDetailActivity.class);
                    intent.putExtra("pk_exchange_record", mAdapter.getItem(position).getPk_exchange_record());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code, including a cancel by Back, reloads from page 1, and the success
        // callback for that page clears the old rows.
        if (requestCode == ConvertRecordActivity.requestCode) {
            page = 1;
            requestListData(page);
        }
    }

    @Override
    public void initData() {
        requestListData(page);
    }

    /**
     * The parameter shadows the page field. Callbacks read the parameter as the page this response
     * belongs to, and reach the field through ConvertRecordActivity.this. Both callbacks dismiss
     * the progress dialog shown here.
     */
    private void requestListData(final int page) {

        UIUtil.showProgressDialog(this);
        RequestListener requestListener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                mPullToRefresh.finishRefresh();
                List<ConvertRecordTwo> temp = (List<ConvertRecordTwo>) object;
                if (temp != null && temp.size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    // Only the first page replaces the list; later pages are appended.
                    if (page == 1) {
                        mData.clear();
                    }
                    mData.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    // For example, a page of 7 records with PAGE_SIZE 10 marks the end. Exactly 10
                    // keeps load-more open, and the next empty response closes it.
                    mPullToRefresh.setFooterStatus(temp.size() < PAGE_SIZE);
                } else {
                    // An empty or null page ends paging. The empty view appears only when nothing
                    // has been loaded before.
                    mPullToRefresh.setFooterStatus(true);
                    if (mData.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
                mPullToRefresh.finishRefresh();
                // Rolls back only when the failed page is still the current one: page 3 failing
                // sets page to 2. A failure on page 1 leaves it at 1, and a late failure for an
                // older page leaves a newer counter alone.
                if (page > 1 && ConvertRecordActivity.this.page == page) {
                    ConvertRecordActivity.this.page = page - 1;
                }
            }
        };
        GetConvertRecordRequest request = new GetConvertRecordRequest(this, requestListener);
        request.setPage(page);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

}
