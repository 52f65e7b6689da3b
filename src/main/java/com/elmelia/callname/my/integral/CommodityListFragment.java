/*
 * Shows a paged list of commodities in a RecyclerView. It loads page 1 at start and the next page
 * whenever the adapter asks for more, appending each reply to mDatas, which the adapter shares.
 * The size of a reply decides whether more pages remain. When page 1 returns or fails, the
 * fragment stops the host Integral2Activity's refresh spinner. An event bus message resets paging
 * and reloads from page 1; the fragment registers on the bus in onCreate and unregisters in
 * onDestroy.
 */
package com.elmelia.callname.my.integral;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elmelia.bean.user.IntegralActivityListTwo;
import com.elmelia.callname.R;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.user.GetIntegralActivityListRequest;
import com.elmelia.util.EventBusEntity;
import com.elmelia.util.EventUtils;
import com.solrotec.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommodityListFragment extends BaseFragment {

    private CommodityListAdapter mAdapter;
    private List<IntegralActivityListTwo> mDatas = new ArrayList<>();

    /**
     * Last requested page, starting at 1; it is raised before each load-more request and stepped
     * back when that request fails.
     */
    private int page = 1;

    @Override
    protected void initData() {
        requestListData(page);
    }

    private RecyclerView mRecyclerView;

    @Override
    protected void initView() {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_commodity_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommodityListAdapter(R.layout.activity_intergral_item, mDatas);

        // Stops the load-more footer from firing while the loaded rows don't yet fill the
        // RecyclerView.
        mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves before the reply arrives; failBack undoes it if this request
                // fails.
                page += 1;
                requestListData(page);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_commodity_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegister(this);
    }

    /**
     * The parameter shadows the field, so each callback keeps the page it was sent for, separate
     * from later changes to the field.
     */
    private void requestListData(final int page) {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object obj) {
                final List<IntegralActivityListTwo> lists = (List<IntegralActivityListTwo>) obj;
                // A null or empty reply means no more data; on page 1 it also ends the
                // pull-to-refresh spinner.
                if (lists == null || lists.size() == 0) {
                    mAdapter.loadMoreEnd();
                    if (page == 1) {
                        Activity activity = getActivity();
                        if (activity instanceof Integral2Activity) {
                            ((Integral2Activity) activity).mSrf.setRefreshing(false);
                        }
                    }
                } else {
                    mDatas.addAll(lists);
                    mAdapter.notifyDataSetChanged();
                    // Fewer than 10 rows is taken as the last page: a reply of 7 ends loading,
                    // while a reply of 10 leaves the footer ready for another load-more.
                    if (lists.size() < 10) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }

                    if (page == 1) {
                        Activity activity = getActivity();
                        if (activity instanceof Integral2Activity) {
                            ((Integral2Activity) activity).mSrf.setRefreshing(false);
                        }
                    }
                }
            }

            @Override
            public void failBack(Object obj) {
                // A failed first page only stops the spinner; a failed later page rolls back the
                // counter and shows the footer's failure state.
                if (page == 1) {
                    Activity activity = getActivity();
                    if (activity instanceof Integral2Activity) {
                        ((Integral2Activity) activity).mSrf.setRefreshing(false);
                    }
                } else {
                    // Rolls back only if no newer request has moved the field, so a page-3 failure
                    // arriving after a refresh reset the field to 1 leaves it at 1.
                    if (CommodityListFragment.this.page == page) {
                        CommodityListFragment.this.page = page - 1;
                    }
                    mAdapter.loadMoreFail();
                }
            }
        };

        GetIntegralActivityListRequest request = new GetIntegralActivityListRequest(
                getActivity(), listener);
        request.setPage(page);
        request.startRequest();
    }

    /**
     * 收到刷新事件时，从第一页重新加载商品列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveStatusChangeInfo(EventBusEntity event) {
        // Integral2Activity posts this action when its first tab is refreshed; each registered
        // instance of this fragment reloads.
        if (event.getAction().equals("ACTION_TO_SEND_REFRESH_INTEGRAL_COMMODITY_LIST_DATA")) {
            // Clearing the list before the request makes the page-1 reply replace the old rows
            // instead of appending to them.
            page = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            requestListData(page);
        }
    }
}
