/*
 * Shows the signed-up course list in a pull-to-refresh list and loads it page by page. getData
 * asks for the page after the last full one and appends the reply to mDataList, which both the
 * adapter and the item click listener read. A pull-to-refresh clears the list, resets the page
 * counter and bumps a sequence number so that replies to older requests are dropped. A tappable
 * footer appears when a reply holds 15 or more items and is removed when a shorter or empty reply
 * arrives; tapping it loads the next page.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ClassErBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.MyClassAdapter;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.twiceclassroom.GetErLessonUserJoinRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 已报名 Fragment
 */
public class HaveSignUpFragment extends BaseFragment implements PullToRefreshListener {

    private PullToRefreshListView refresh_list;

    private ListView listView;
    public MyClassAdapter adapter = null;// 课程Adapter

    private List<ClassErBean> mDataList = null; // 列表数据

    /**
     * Last page whose reply came back full (15 or more items), with 0 meaning none yet. getData
     * always requests page + 1, so a short reply leaves this value unchanged.
     */
    private int page = 0;

    /**
     * Refresh generation counter: each request remembers the value it was sent with, and its
     * callbacks return early if a refresh has bumped it since.
     */
    private int requestSeq = 0;

    public static HaveSignUpFragment getInstance() {
        HaveSignUpFragment instance = new HaveSignUpFragment();
        return instance;
    }

    /**
     * Loads only while page is still 0, which means no full page has arrived yet. getData appends
     * to mDataList, so initView must have created that list before any reply comes back.
     */
    @Override
    protected void initData() {
        // 首次加载时获取数据并显示下拉刷新
        if (page == 0) {
            // 获取数据 page=1
            getData();

            // 下拉刷新
            refresh_list.onRefreshStart();
        }
    }

    @Override
    protected void initView() {
        refresh_list = (PullToRefreshListView) view
                .findViewById(R.id.list_refresh);
        // 设置下拉刷新事件监听器
        refresh_list.setPullToRefreshListener(this);

        listView = refresh_list.getRefreshableView();
        // 列表分割线样式
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.divider_color)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(
                R.dimen.h_8dp));

        mDataList = new ArrayList<ClassErBean>();

        adapter = new MyClassAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The empty check guards get(position); position indexes mDataList directly, and
                // successBack hands this same list to the adapter.
                if (mDataList != null && mDataList.size() > 0) {
                    ClassErBean classErBean = mDataList.get(position);
                    startActivity(new Intent(getActivity(), ClassDetailActivity.class)
                            .putExtra("lesson_item_pk",
                                    classErBean.getLesson_item_pk()));
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_list;
    }

    /**
     * Requests page + 1 and captures that number and the current requestSeq for the callbacks.
     * Example: after a full first page, page is 1, so a footer tap requests page 2; if 15 items
     * come back, page becomes 2, and if 7 come back, page stays 1 and the footer goes away.
     */
    public void getData(){
        final int nextPage = page + 1;
        final int seq = requestSeq;
        RequestListener requestListener = new RequestListener() {
            @Override
            public void successBack(Object obj) {
                // A refresh ran after this request was sent, so these items belong to the old
                // list; without this check a late reply would append stale rows to the freshly
                // cleared list.
                if (seq != requestSeq) {
                    return;
                }
                List<ClassErBean> tempList=(List<ClassErBean>)obj;

                if(tempList!=null&&tempList.size()>0) {

                    // 追加返回的数据
                    for (ClassErBean bean : tempList) {
                        mDataList.add(bean);
                    }

                    adapter.setList(mDataList, false);

                    // 返回条数达到15条时，添加底部Item
                    if (tempList.size() >= 15) {
                        // Only a full reply advances page and keeps the footer, which resets its
                        // text and spinner; any shorter reply is treated as the last page.
                        page = nextPage;
                        addListBottomView();
                    }  else {
                        removeListBottom();
                    }
                }else{
                    // An empty or null reply still pushes the current list to the adapter, so a
                    // refresh that cleared mDataList ends with an empty list on screen.
                    adapter.setList(mDataList, false);
                    removeListBottom();
                }
                refresh_list.onRefreshComplete();
            }


            @Override
            public void failBack(Object obj) {
                if (seq != requestSeq) {
                    return;
                }
                // On failure, mDataList and page stay as they were; the refresh indicator is
                // stopped and the footer is reset so it can be tapped again.
                if (bottomView != null) {
                    bottomTextView.setText(getResources().getString(R.string.get_more_data));
                    bottomProgressBar.setVisibility(View.INVISIBLE);
                }
                refresh_list.onRefreshComplete();
            }
        };

        GetErLessonUserJoinRequest getErLessonUserJoinRequest = new
                GetErLessonUserJoinRequest(getActivity(), requestListener);
        getErLessonUserJoinRequest.setPage_num(nextPage);
        getErLessonUserJoinRequest.startRequest();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // 如果已经有刷新数据的列表，清空数据
        if (mDataList != null) {
            mDataList.clear();
        }

        // 刷新数据
        page = 0;
        // Bumped before getData, so the new request carries the new value while any reply still in
        // flight for the old one is ignored.
        requestSeq++;
        getData();
    }

    @Override
    public void onPull() {}

    private ProgressBar bottomProgressBar;
    private TextView bottomTextView;
    private View bottomView;

    /**
     * The footer is inflated and added only when not shown. Later calls just reset its text and hide the
     * progress bar, so it is never added twice.
     */
    private void addListBottomView() {

        if (bottomView == null) {
            bottomView = View.inflate(getActivity(),
                    R.layout.listview_bottom_get_more_layout, null);
            RelativeLayout bottom_rl = (RelativeLayout) bottomView
                    .findViewById(R.id.listview_bottom_get_more_layout_rl);
            bottom_rl.setBackgroundColor(0xFFe3e3e3);
            bottomTextView = (TextView) bottomView
                    .findViewById(R.id.listview_bottom_get_more_layout_tv);
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar = (ProgressBar) bottomView
                    .findViewById(R.id.listview_bottom_get_more_layout_pb);
            bottomProgressBar.setVisibility(View.INVISIBLE);

            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The spinner stays visible while a footer-triggered load runs, so further
                    // taps do nothing until successBack or failBack sets it back to INVISIBLE.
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
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Clearing bottomView makes the next addListBottomView inflate and attach a fresh footer, and
     * makes failBack skip the footer reset.
     */
    private void removeListBottom() {
        if (bottomView != null) {
            listView.removeFooterView(bottomView);
            bottomView = null;
        }
    }
}
