/*
 * Lists the reviews of one rally, whose key is read from the launching intent's "pk_anlaxy_rally"
 * extra, with pull-to-refresh and a tap-to-load footer for further pages. getData asks for page +
 * 1 and appends replies to mDataList. A batch of 15 or more items advances page and keeps the
 * footer; a shorter one removes it. The right title button opens ActivityReviewSend for a result;
 * on RESULT_OK the returned "review" text is posted for the same rally and, on success, onRefresh
 * reloads from page 1. requestSeq is bumped on every refresh, which lets callbacks from earlier
 * requests return without touching the list.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ReViewBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.adapter.ReviewAdapter;
import com.elmelia.request.app.activity.ActivityRallyReview;
import com.elmelia.request.app.activity.ActivityRallyReviewList;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */

public class ReviewActivity extends BaseActivity implements PullToRefreshListener {
    /** 刷新控件的对象 */
    private PullToRefreshListView refresh_list;
    /** ListView */
    private ListView listView;

    /**
     * 适配器
     */
    private ReviewAdapter adapter;

    /**
     * 数据
     */
    private List<ReViewBean> mDataList;

    /**
     * Full pages received since the last refresh; each request is for page + 1.
     */
    private int page = 0;
    /**
     * Refresh generation, captured by each request and compared in its callbacks.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.fragment_list);
        setPageTitle(R.string.pllb);
        setLeftBackground(R.drawable.zjt);
        setRightText(R.string.review);
    }

    @Override
    public void initView() {
        refresh_list = (PullToRefreshListView) findViewById(R.id.list_refresh);
        refresh_list.setPullToRefreshListener(this);
        listView = refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_8dp));
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);/// 去ListView item焦点
        // Single list instance that callbacks append to and onRefresh clears.
        mDataList = new ArrayList<ReViewBean>();
        adapter = new ReviewAdapter(this);
        listView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // Unlike the fragments, there is no page check here: the first page is requested every
        // time initData runs.
        getData();
        refresh_list.onRefreshStart();
    }

    private ProgressBar bottomProgressBar;
    private TextView bottomTextView;
    private View bottomView;


    public void getData() {

        // For example, after two full pages page is 2, so this asks for 3; page moves to 3 only if
        // that reply has 15 or more items.
        final int nextPage = page + 1;
        final int seq = requestSeq;

        RequestListener requestListener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                // A refresh since this request was sent makes the reply stale; appending it would
                // mix old rows into the new list.
                if (seq != requestSeq) {
                    return;
                }

                List<ReViewBean> list = (List<ReViewBean>) object;
                if (list != null && list.size() > 0) {

                    for (ReViewBean bean : list) {
                        mDataList.add(bean);
                    }

                    adapter.setList(mDataList);

                    // A shorter batch, for example 9 items, removes the footer and ends paging
                    // until the next refresh, and page stays unchanged.
                    if (list.size() >= 15) {
                        page = nextPage;
                        addListBottomView();
                    } else {
                        removeListBottom();
                    }
                } else {
                    // An empty reply still refreshes the adapter, so a cleared list shows as
                    // empty.
                    adapter.setList(mDataList);
                    removeListBottom();
                }

                refresh_list.onRefreshComplete();
            }

            @Override
            public void failBack(Object object) {
                if (seq != requestSeq) {
                    return;
                }
                // Failure leaves page alone, and resetting the footer lets a tap retry the same
                // page.
                if (bottomView != null) {
                    bottomTextView.setText(getResources().getString(R.string.get_more_data));
                    bottomProgressBar.setVisibility(View.INVISIBLE);
                }
                refresh_list.onRefreshComplete();
            }
        };
        ActivityRallyReviewList activityRallyReviewList = new ActivityRallyReviewList(ReviewActivity.this, requestListener);
        // The rally key is read from the intent on each call, so every page is for the rally this
        // screen was opened with.
        activityRallyReviewList.setPk_anlaxy_rally(getIntent().getStringExtra("pk_anlaxy_rally"));
        activityRallyReviewList.setPage_num(nextPage);
        activityRallyReviewList.startRequest();
    }


    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // onActivityResult checks request code 0 to know the result came from this screen.
        startActivityForResult(new Intent(this, ActivityReviewSend.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from the send screen posts a review; a cancel does nothing.
        if (resultCode == RESULT_OK && requestCode == 0) {
            RequestListener requestListener = new RequestListener() {

                @Override
                public void successBack(Object object) {
                    // Reloads from page 1 so that the posted review appears; a failed post leaves
                    // the list as it is.
                    onRefresh();
                }

                @Override
                public void failBack(Object object) {

                }
            };
            ActivityRallyReview activityRallyReview = new ActivityRallyReview(ReviewActivity.this, requestListener);
            activityRallyReview.setPk_anlaxy_rally(ReviewActivity.this.getIntent().getStringExtra("pk_anlaxy_rally"));
            // The review text comes from the result intent's "review" extra.
            activityRallyReview.setReview(data.getStringExtra("review"));
            activityRallyReview.startRequest();
        }
    }

    @Override
    public void onRefresh() {
        if (mDataList != null) {
            mDataList.clear();
        }
        // page, the list and the sequence are reset before getData, which then asks for page 1 and
        // makes older replies stale.
        page = 0;
        requestSeq++;
        getData();
    }

    @Override
    public void onPull() {

    }


    private void addListBottomView() {

        // Inflated and added when absent; later calls reuse it and only reset its text and
        // progress bar.
        if (bottomView == null) {
            bottomView = View.inflate(this, R.layout.listview_bottom_get_more_layout, null);
            RelativeLayout bottomrl = (RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl);
            bottomrl.setBackgroundColor(0xffe3e3e3);
            bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
            bottomProgressBar.setVisibility(View.INVISIBLE);
            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A visible progress bar means a load is running, so repeated taps start no
                    // second request.
                    if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
                        bottomTextView.setText(getResources().getString(R.string.get_data_ing));
                        bottomProgressBar.setVisibility(View.VISIBLE);
                        getData();
                    }
                }
            });
            listView.addFooterView(bottomView);
        } else {
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void removeListBottom() {
        if (bottomView != null) {
            listView.removeFooterView(bottomView);
            // Cleared so that the next full page adds a new footer.
            bottomView = null;
        }
    }

}
