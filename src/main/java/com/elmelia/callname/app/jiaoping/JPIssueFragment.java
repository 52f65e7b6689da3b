/*
 * Shows one opinion category as a paged, pull-to-refresh list that loads only once its tab is
 * visible. getInstance stores the category bean in the arguments. The first time the fragment is
 * both initialised and visible, lazyLoad reads the bean's pk and requestData fetches page 1.
 * Pull-down resets page to 1 and replaces the list, load-more advances page and appends, and a
 * failed load-more steps page back. onDestroyView clears isInit and isLoad so that a rebuilt view
 * loads again.
 */
package com.elmelia.callname.app.jiaoping;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.elmelia.bean.app.jiaoping.JPIssueBean;
import com.elmelia.bean.app.jiaoping.JPIssueDetailBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.jiaoping.JPIssueListRequest;
import com.elmelia.util.PullToRefresh;
import com.solrotec.net.RequestListener;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class JPIssueFragment extends BaseFragment {

    private PullToRefresh mPullToRefresh;
    private JPIssueAdapter mAdapter;

    /**
     * This is the 1-based page number sent with each request. Page 1 results replace mData, and
     * later pages are appended.
     */
    private int page = 1;
    private List<JPIssueDetailBean> mData = new ArrayList<>();
    private String pk;

    public static JPIssueFragment getInstance(JPIssueBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("JPIssueBean", bean);
        JPIssueFragment fragment = new JPIssueFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // initData repeats the check that setUserVisibleHint runs, because a visibility hint that
        // arrives before isInit is true is ignored.
        isCanLoadData();
    }

    @Override
    protected void initView() {
        mPullToRefresh = (PullToRefresh) view.findViewById(R.id.jp_issue_ptr);

        ListView lv = mPullToRefresh.getListView();
        if (lv != null) {
            lv.setDividerHeight(0);
        }

        int layoutId = R.layout.item_jp_issue_list;
        mAdapter = new JPIssueAdapter(getActivity(), mData, layoutId);
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshCallback(new PullToRefresh.OnRefreshCallback() {
            @Override
            public void onPullDownRefresh() {
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMoreRefresh() {
                page++;
                requestData();

            }
        });

        // isInit is set only after mPullToRefresh and mAdapter exist, because isCanLoadData may go
        // on to requestData, whose callbacks use both.
        isInit = true;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_jp_issue_layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    protected boolean isInit = false;
    protected boolean isLoad = false;

    //判断是否可以加载数据
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            lazyLoad();
            // The fragment is marked loaded after the first visible check even if no request went
            // out, so for this view later visibility changes find lazyLoad doing nothing.
            isLoad = true;
        }
    }

    private void lazyLoad() {
        if (!isLoad) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                JPIssueBean mBean = (JPIssueBean) bundle.getSerializable("JPIssueBean");
                if (mBean != null) {
                    this.pk = mBean.getPk();
                    requestData();
                }
            }
        }
    }

    private void requestData() {
        // An empty or null pk sends nothing, and this also applies to pull-down and load-more.
        if (!TextUtils.isEmpty(pk)) {
            UIUtil.showProgressDialog(getActivity());
            RequestListener listener = new RequestListener() {
                @Override
                public void successBack(Object object) {
                    UIUtil.dismissProgressDialog();
                    mPullToRefresh.finishRefresh();

                    List<JPIssueDetailBean> temp = (List<JPIssueDetailBean>) object;
                    if (temp != null && temp.size() > 0) {
                        if (page == 1) {
                            mData.clear();
                        }
                        mData.addAll(temp);
                        mAdapter.notifyDataSetChanged();

                        // A short page sets the same footer status as an empty one. For example, 7
                        // rows gives setFooterStatus(true), while exactly 10 gives false.
                        mPullToRefresh.setFooterStatus(temp.size() < 10);

                    } else {
                        mPullToRefresh.setFooterStatus(true);
                    }
                }

                @Override
                public void failBack(Object object) {
                    UIUtil.dismissProgressDialog();
                    mPullToRefresh.finishRefresh();
                    // Undoes the increment made by onLoadMoreRefresh so the next load-more asks
                    // for the failed page again. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                }
            };
            JPIssueListRequest request = new JPIssueListRequest(getActivity(), listener);
            request.setPage("" + page);
            request.setPk(pk);
            request.startRequest();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }
}
