/*
 * Fetches records whose or field is "0" into a pull-to-refresh list and opens a detail screen for
 * a tapped row. initView binds the ListView to an ABTListAdapter over mData. initData fetches the
 * list and replaces mData's contents, and a pull refresh calls initData again. The detail screen
 * is started for a result, so the hosting activity can call initData again when it returns
 * RESULT_OK.
 */
package com.elmelia.callname.app.practice.abt;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.practice.PABTBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.practice.PAttendanceAbtListRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.NoDoubleItemClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.UIUtil;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ABTEWaitFragment extends BaseFragment implements PullToRefreshListener{
    /**
     * Shared with mAdapter; it is cleared and refilled in place and never reassigned, so the list
     * passed to the adapter's constructor stays the same object.
     */
    private List<PABTBean> mData = new ArrayList<>();
    private PullToRefreshListView pullToRefreshListView;
    private ABTListAdapter mAdapter;
    public static ABTEWaitFragment getInstance(){
        return new ABTEWaitFragment();
    }
    @Override
    public void initView() {
        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.abt_examine_list);
        pullToRefreshListView.setPullToRefreshListener(this);
        pullToRefreshListView.setMaxPullDistance(300);
        pullToRefreshListView.setBackgroundColor(AlUtils.getResColor(R.color.color_e6e9e8));
        pullToRefreshListView.getHeaderLayout().setHeaderImage(R.drawable.pulltorefresh_down_arrow_gray);
        pullToRefreshListView.getHeaderLayout().setTextColor(0xb2000000);
        pullToRefreshListView.getHeaderLayout().setProgressAnimStyle(R.drawable.anim_dialog_progress_gray);
        ListView mListView = pullToRefreshListView.getRefreshableView();
        Drawable divider = new ColorDrawable(0xffd2d2d2);
        mListView.setDivider(divider);
        mListView.setDividerHeight(1);
        int layoutId = R.layout.abt_examine_item;
        mAdapter = new ABTListAdapter(getActivity(), mData, layoutId);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                // Request code 1 with "is" set to true; ABTListActivity opens the same detail
                // screen with "is" false and does not wait for a result.
                startActivityForResult(new Intent(getActivity(),ABTDetailActivity.class)
                        .putExtra("pk_abt",mData.get(position).getPk_anlaxy_abt())
                        .putExtra("is",true),1);
            }
        });
    }

    @Override
    protected void initData() {
        UIUtil.showProgressDialog(getActivity());
        PAttendanceAbtListRequest request = new PAttendanceAbtListRequest(getActivity(), new RequestListener() {
            @Override
            public void successBack(Object object) {
                // The listener hands back a plain Object, so it is cast to the bean list here.
                List<PABTBean> list = (List<PABTBean>)object;
                mData.clear();
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                // Both callbacks stop the refresh header and close the progress dialog, so neither
                // a pull refresh nor the first load leaves a spinner showing after a failure.
                pullToRefreshListView.onRefreshComplete();
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                pullToRefreshListView.onRefreshComplete();
                UIUtil.dismissProgressDialog();
            }
        });
        // The or field is set to "0", the same code that ABTListAdapter draws with its grey status
        // label.
        request.setOr("0");
        request.startRequest();
    }

    @Override
    public int getLayout() {
        return R.layout.abt_examine_fragment;
    }

    @Override
    public void onRefresh() {
        // A pull reloads the whole list through the same path as the first load, including the
        // progress dialog.
        initData();
    }

    @Override
    public void onPull() {

    }
}
