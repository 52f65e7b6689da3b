/*
 * Lists the topics the user has joined, loaded in pages of 15 into a pull-to-refresh list with a
 * tap-to-load footer. getData requests the page after the field page and appends the results to
 * mDataList. onRefresh clears the list, resets page to 0 and increments requestSeq, so replies to
 * earlier requests are ignored. The footer is added after a full page and removed after a short or
 * empty one, and tapping it calls getData again. Tapping a row opens ToppicDetailActivity with
 * that topic's key.
 */
package com.elmelia.callname.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.community.TopicBean;
import com.elmelia.callname.R;
import com.elmelia.callname.community.adapter.ToppicItemAdapter;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.community.MyJoinTopicRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我参与的话题
 */
public class MyJoinFragment extends BaseFragment implements
        PullToRefreshListener {

    private ProgressBar bottomProgressBar;// 更多数据
    private TextView bottomTextView;// 点击获取数据
    private View bottomView;// 获取数据的bottom
    private ListView listView;
    private PullToRefreshListView refresh_list;

    private ToppicItemAdapter adapter = null;
    private List<TopicBean> mDataList = null;// 所有数据集合
    /**
     * Number of pages loaded so far; 0 means none, so the next request asks for page_num 1.
     */
    private int page = 0;// 页码 从0开始
    /**
     * Generation counter: each refresh increments it and each callback compares it with the value
     * captured when the request was sent.
     */
    private int requestSeq = 0;

    public static MyJoinFragment getInstance() {
        MyJoinFragment frament = new MyJoinFragment();
        return frament;
    }

    @Override
    protected void initData() {
        // Relies on initView having created refresh_list, mDataList and the adapter, since the
        // callback uses all three.
        getData();
        refresh_list.onRefreshStart();

    }

    @Override
    protected void initView() {
        refresh_list = (PullToRefreshListView) view
                .findViewById(R.id.list_refresh);
        refresh_list.setPullToRefreshListener(this);
        listView = refresh_list.getRefreshableView();
        // 设置 item 分割线
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.divider_color)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(
                R.dimen.h_8dp));

        mDataList = new ArrayList<TopicBean>();

        adapter = new ToppicItemAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The clicked position is used directly as an index into mDataList, the same rows
                // handed to the adapter.
                if (mDataList != null && mDataList.size() > 0) {
                    TopicBean bean = mDataList.get(position);
                    startActivity(new Intent(getActivity(),
                            ToppicDetailActivity.class).putExtra("toppic_pk",
                            bean.getPk_topic()));
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_list;
    }

    /**
     * 获取我参与的话题列表
     */
    private void getData() {
        // Example: with page 1 loaded, nextPage is 2; the field changes only when that page
        // arrives, so a failed request leaves it at 1 and a retry asks for 2 again.
        final int nextPage = page + 1;
        final int seq = requestSeq;
        RequestListener listener=new RequestListener() {
            @Override
            public void successBack(Object object) {
                // Drops the reply if a pull-down refresh started after this request was sent, so
                // an old page is not appended to the cleared list.
                if (seq != requestSeq) return;
                List<TopicBean> temp = (List<TopicBean>) object;
                if (temp != null && temp.size() > 0) {
                    for (TopicBean bean : temp) {
                        mDataList.add(bean);
                    }
                    adapter.setList(mDataList);
                    page = nextPage;
                    // 15 is the page size assumed here: a short page means no more data, while a
                    // full page may have more and shows the footer.
                    if (temp.size() < 15) {
                        removeListBottom();
                    } else {
                        addListBottomView();
                    }
                } else {
                    adapter.setList(mDataList);
                    removeListBottom();
                }
                refresh_list.onRefreshComplete();
            }

            @Override
            public void failBack(Object object) {
                if (seq != requestSeq) return;
                // The footer text and spinner are reset so the user can tap again to retry; with
                // no footer there is nothing to reset.
                if (bottomView != null) {
                    bottomTextView.setText(getResources().getString(
                            R.string.get_more_data));
                    bottomProgressBar.setVisibility(View.INVISIBLE);
                }
                refresh_list.onRefreshComplete();
            }
        };
        MyJoinTopicRequest request = new MyJoinTopicRequest(getContext(),listener);
        request.setPage_num(nextPage);
        request.startRequest();
    }

    @Override
    public void onRefresh() { // 下拉刷新
        // Clearing before the reset of page and the counter makes the next success rebuild the
        // list from page 1.
        if (mDataList != null)
            mDataList.clear();
        page = 0;
        requestSeq++;
        getData();
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取更多数 据按钮
     *
     */
    private void addListBottomView() {
        // The footer is inflated only once. Later calls put it back in the list if it was removed,
        // restore the "get more" text and hide the progress bar.
        if (bottomView == null) {
            bottomView = View.inflate(getActivity(),
                    R.layout.listview_bottom_get_more_layout, null);
            RelativeLayout rl = (RelativeLayout) bottomView
                    .findViewById(R.id.listview_bottom_get_more_layout_rl);
            rl.setBackgroundColor(0xffe3e3e3);
            bottomTextView = (TextView) bottomView
                    .findViewById(R.id.listview_bottom_get_more_layout_tv);
            bottomTextView.setText(getResources().getString(
                    R.string.get_more_data));
            bottomProgressBar = (ProgressBar) bottomView
                    .findViewById(R.id.listview_bottom_get_more_layout_pb);
            bottomProgressBar.setVisibility(View.INVISIBLE);
            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The spinner is visible while a load is running, so further taps are ignored
                    // until a callback hides it again.
                    if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
                        bottomTextView.setText(getResources().getString(
                                R.string.get_data_ing));
                        bottomProgressBar.setVisibility(View.VISIBLE);
                        getData();
                    }
                }
            });
            listView.addFooterView(bottomView);
        } else {
            listView.removeFooterView(bottomView);
            listView.addFooterView(bottomView);
            bottomTextView.setText(getResources()
                    .getString(R.string.get_more_data));
            bottomProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 移除bottom 获取更多数据
     */
    private void removeListBottom() {
        // The footer view itself is kept, so addListBottomView can put the same view back later.
        if (bottomView != null)
            listView.removeFooterView(bottomView);
    }
}
