/*
 * Lists the topics the user has published, in pages of 15, in a pull-to-refresh list with a
 * tap-to-load footer. Its adapter is exposed so the hosting activity can toggle check boxes and
 * read the selection. getData requests the page after the field page and appends the results; page
 * advances only after a full page, so the next footer tap asks for the following page. onRefresh
 * clears the rows, resets page to 0 and increments requestSeq so older replies are dropped.
 * Tapping a row opens ToppicDetailActivity with that topic's key.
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
import com.elmelia.request.community.MyTopicRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的话题
 *
 */
public class MyToppicFragment extends BaseFragment implements PullToRefreshListener {


    private ProgressBar bottomProgressBar;// 更多数据
    private TextView bottomTextView;// 点击获取数据
    private View bottomView;// 获取数据的bottom


    private ListView listView;

    private PullToRefreshListView refresh_list;

    /**
     * Public so the activity can call setIs_show_check, setallCheck and getSelected on it; null
     * until initView runs.
     */
    public ToppicItemAdapter adapter = null;

    private List<TopicBean> mDataList = null;// 所有数据集合


    /**
     * Last page fully loaded; 0 means none, so the first request asks for page_num 1.
     */
    private int page = 0;// 页码 从1开始
    /**
     * Generation counter compared in each callback; onRefresh increments it.
     */
    private int requestSeq = 0;

    public static MyToppicFragment getInstance() {
        MyToppicFragment frament = new MyToppicFragment();
        return frament;
    }

    @Override
    protected void initData() {
        // The initial fetch runs only while page is still 0, that is before any full page has been
        // loaded.
        if (page == 0) {
            getData();
            refresh_list.onRefreshStart();
        }
    }

    @Override
    protected void initView() {
        refresh_list = (PullToRefreshListView) view.findViewById(R.id.list_refresh);
        refresh_list.setPullToRefreshListener(this);
        listView = refresh_list.getRefreshableView();
        // 设置 item 分割线
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_8dp));

        mDataList = new ArrayList<>();

        adapter = new ToppicItemAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDataList != null && mDataList.size() > 0) {
                    TopicBean bean = mDataList.get(position);
                    startActivity(new Intent(getContext(), ToppicDetailActivity.class)
                            .putExtra("toppic_pk", bean.getPk_topic()));
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_list;
    }

    //选中的item
    public List<TopicBean> getSeclected() {
        // Returns null when initView has not yet created the adapter; the activity checks for both
        // null and an empty list.
        if(adapter != null){
            Tools.log(adapter.getSelected().toString());
            return adapter.getSelected();
        }
        return null;

    }
    /**
     * 获取我发布的话题列表
     */
    public void getData() {
        // Example: page 0 gives nextPage 1. A full reply of 15 moves page to 1, so the footer next
        // asks for 2, while a shorter reply leaves page at 0.
        final int nextPage = page + 1;
        final int seq = requestSeq;
        RequestListener listener=new RequestListener() {
            @Override
            public void successBack(Object object) {
                // A reply sent before the latest pull-down refresh is ignored, so it cannot be
                // appended after the list was cleared.
                if (seq != requestSeq) return;
                List<TopicBean> temp = (List<TopicBean>) object;
                if (temp != null && temp.size() > 0) {
                    for (TopicBean bean : temp) {
                        mDataList.add(bean);
                    }
                    adapter.setList(mDataList);
                    // 15 is the assumed page size; fewer items end paging and remove the footer.
                    if (temp.size() < 15) {
                        removeListBottom();
                    } else {
                        page = nextPage;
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
                // With the footer present, its text and spinner are reset so a tap retries the
                // same nextPage; otherwise only the refresh indicator is stopped.
                if (bottomView != null) {
                    bottomTextView.setText(getResources().getString(R.string.get_more_data));
                    bottomProgressBar.setVisibility(View.INVISIBLE);
                }
                refresh_list.onRefreshComplete();
            }
        };
        MyTopicRequest request = new MyTopicRequest(getActivity(),listener);
        request.setPage_num(nextPage);
        request.startRequest();

    }

    @Override
    public void onRefresh() { // 下拉刷新
        // Clearing first means the page-1 reply becomes the whole list; the activity also calls
        // this method after a delete.
        if (mDataList != null)
            mDataList.clear();
        page = 0;
        requestSeq++;
        getData();
    }

    @Override
    public void onPull() {
    }

    /**
     * 获取更多数 据按钮
     *
     */
    private void addListBottomView() {
        // The footer is inflated and added when none is shown. Later calls just restore the "get more" text
        // and hide the progress bar.
        if (bottomView == null) {
            bottomView = View.inflate(getActivity(),R.layout.listview_bottom_get_more_layout, null);
            RelativeLayout rl = (RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl);
            rl.setBackgroundColor(0xffe3e3e3);
            bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar = (ProgressBar)bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
            bottomProgressBar.setVisibility(View.INVISIBLE);
            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // While the spinner is visible a load is running, so repeated taps do not
                    // start a second request.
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

    /**
     * 移除bottom 获取更多数据
     *
     */
    private void removeListBottom() {
        if (bottomView!=null) {
            listView.removeFooterView(bottomView);
            // Clearing the field makes the next addListBottomView inflate and add a fresh footer,
            // and makes failBack skip the footer reset.
            bottomView = null;
        }
    }

}
