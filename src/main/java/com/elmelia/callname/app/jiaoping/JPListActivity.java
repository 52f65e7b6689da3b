/*
 * Lists evaluations in pages of up to PAGE_SIZE rows, titled by the int extra "type" (0, the
 * default, or 1). requestListData sends one page, and its callback either replaces the list for
 * page 1 or appends later pages. The page field tracks the last page asked for. Tapping a row
 * opens JPDetailActivity with request code 52, and a RESULT_OK back from it reloads from page 1.
 * The right title button opens JPIssueActivity.
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.jiaoping.JPListBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.jiaoping.JPListRequest;
import com.elmelia.util.PullToRefresh;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class JPListActivity extends BaseActivity {
    private static final int TYPE_YFB = 0; // 已发布的教评
    private static final int TYPE_YWC = 1; // 已完成的教评

    public static final int PAGE_SIZE = 10;

    private PullToRefresh mPullToRefresh;
    private JPListAdapter mAdapter;

    private List<JPListBean> mData = new ArrayList<>();

    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_jp_list_layout);
        setLeftBackground(R.drawable.zjt);

        // Any type other than 0 or 1 leaves the page title unset.
        int type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_YFB) {
            setPageTitle("已发布的教评");
        } else if (type == TYPE_YWC) {
            setPageTitle("已完成的教评");
        }
    }

    @Override
    public void initView() {
        mPullToRefresh = (PullToRefresh) findViewById(R.id.ptr_jp_list);

        ListView lv = mPullToRefresh.getListView();
        if (lv != null) {
            lv.setDividerHeight(0);
        }

        int layoutId = R.layout.item_jp_list;
        mAdapter = new JPListAdapter(JPListActivity.this, mData, layoutId);
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshCallback(new PullToRefresh.OnRefreshCallback() {
            @Override
            public void onPullDownRefresh() {
                page = 1;
                requestListData(page);
            }

            @Override
            public void onLoadMoreRefresh() {
                page++;
                requestListData(page);
            }
        });
        mPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JPListActivity.this, JPDetailActivity.class);
                startActivityForResult(intent, 52);
            }
        });
    }

    @Override
    public void initData() {
        requestListData(page);

    }

    /**
     * The parameter shadows the field, so each callback keeps the page it asked for even if the
     * field changes before the response arrives.
     */
    private void requestListData(final int page) {
        UIUtil.showProgressDialog(JPListActivity.this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                mPullToRefresh.finishRefresh();

                List<JPListBean> temp = (List<JPListBean>) object;
                if (temp != null && temp.size() > 0) {
                    if (page == 1) {
                        mData.clear();
                    }
                    mData.addAll(temp);
                    mAdapter.notifyDataSetChanged();

                    // With PAGE_SIZE 10, a 7-row page calls setFooterStatus(true) just as an empty
                    // response does, while a full 10-row page passes false.
                    mPullToRefresh.setFooterStatus(temp.size() < PAGE_SIZE);

                } else {
                    // An empty or null response leaves mData and the shown list unchanged, even
                    // for page 1.
                    mPullToRefresh.setFooterStatus(true);
                }
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
                mPullToRefresh.finishRefresh();
                // Steps back only if no later request has moved the field. For example, if page 3
                // fails while the field is still 3, the field becomes 2; if a pull-down reset it
                // to 1 meanwhile, it stays 1.
                if (page > 1 && JPListActivity.this.page == page) {
                    JPListActivity.this.page = page - 1;
                }
            }
        };
        JPListRequest request = new JPListRequest(JPListActivity.this, listener);
        request.setPage("" + page);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        startActivity(new Intent(JPListActivity.this, JPIssueActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the request-52 detail page reloads the list. Leaving it with any
        // other result keeps the current rows.
        if (resultCode == RESULT_OK) {
            if (requestCode == 52) {
                page = 1;
                requestListData(page);
            }
        }
    }
}
