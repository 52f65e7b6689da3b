/*
 * Shows a paged list of suspension records from TSTingListRequest inside a pull-to-refresh list,
 * starting at page 1. Pulling down reloads page 1 and replaces the rows, and loading more
 * increments page and appends. Tapping a record of type "0" only shows a toast saying a permanent
 * suspension can't be made up. Other records open the make-up setup page, whose RESULT_OK closes
 * this list.
 */
package com.elmelia.callname.app.changelesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elmelia.bean.app.changelesson.TSTingkeListBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.changelesson.adapter.TingKeListAdapter;
import com.elmelia.request.app.changelesson.TSTingListRequest;
import com.elmelia.util.NoDoubleItemClickListener;
import com.elmelia.util.PullToRefresh;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 停课记录页面
 */
public class TingKeListActivity extends BaseActivity {

    private PullToRefresh mPullToRefresh;

    private List<TSTingkeListBean> mData = new ArrayList<>();
    private TingKeListAdapter mAdapter;
    /**
     * The last page requested. A failed load more rolls it back, so the next load more retries the
     * same page.
     */
    private int page = 1;
    /**
     * Used only to decide whether more pages may follow; the request sends the page number but not
     * this size.
     */
    public static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_ting_ke_list);
        setPageTitle("停课记录");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        mPullToRefresh = (PullToRefresh) findViewById(R.id.ting_ke_list);
        mAdapter = new TingKeListAdapter(this, mData, R.layout.item_ting_ke_list_layout);
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.getListView().setDividerHeight(0);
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

        mPullToRefresh.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                TSTingkeListBean bean = mData.get(position);
                if ("0".equals(bean.getTk_type())) {
                    Tools.Toast("永久停课无法补课", false);
                } else {
                    startActivityForResult(new Intent(TingKeListActivity.this, BuKeSettinglActivity.class).putExtra("TSTingkeListBean", bean), 1);
                }
            }
        });
    }

    /**
     * 请求数据
     *
     * @param pageNum
     */
    private void requestListData(final int pageNum) {
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                mPullToRefresh.finishRefresh();
                // The result is cast without a check to a list of TSTingkeListBean.
                List<TSTingkeListBean> temp = (List<TSTingkeListBean>) object;
                if (temp != null && temp.size() > 0) {
                    // Rows are replaced only when page 1 returns data; every later page is
                    // appended to the end.
                    if (pageNum == 1) mData.clear();
                    mData.addAll(temp);

                    mAdapter.notifyDataSetChanged();
                    // The footer status is true when a page has fewer than PAGE_SIZE rows. For
                    // example, 10 rows give false, 7 rows give true, and a null or empty page also
                    // gives true.
                    mPullToRefresh.setFooterStatus(temp.size() >= PAGE_SIZE ? false : true);
                } else {
                    mPullToRefresh.setFooterStatus(true);
                }
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
                // If page 3 fails while page is still 3, page drops to 2, so the next load more
                // asks for 3 again. The page == pageNum check leaves page alone once a newer
                // request has moved it, and a failed page 1 never changes it.
                if (pageNum > 1 && page == pageNum) page = pageNum - 1;
                mPullToRefresh.finishRefresh();
            }
        };
        TSTingListRequest request = new TSTingListRequest(this, listener);
        request.setPage(pageNum);
        request.startRequest();
    }

    @Override
    public void initData() {
        // The first load asks for page 1, since page starts at 1.
        requestListData(page);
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
        // Any RESULT_OK from the make-up page closes the list without setting a result of its own.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
