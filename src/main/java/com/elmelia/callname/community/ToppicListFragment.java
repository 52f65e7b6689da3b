/*
 * Shows one topic category's topics in a pull-to-refresh list, fetched page by page through
 * FindTopicListRequest. The first page loads when the fragment is initialized, a pull reloads from
 * page one, and a footer row fetches the next page. page holds the last page fully loaded and
 * requestSeq counts refreshes; each fetch captures both so that a response arriving after a newer
 * refresh is dropped. mDataList is the one list object the adapter shows, so appends and clears in
 * it drive what is drawn.
 */
package com.elmelia.callname.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.community.TopicBean;
import com.elmelia.callname.R;
import com.elmelia.callname.community.adapter.ToppicItemAdapter;
import com.elmelia.request.community.FindTopicListRequest;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseFragment;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ToppicListFragment extends BaseFragment implements PullToRefreshListener {
    private static final String ARG_TITLEID = "titleId";
    private String titleId;                //话题的主题ID
    private PullToRefreshListView refresh_list;
    private ListView listView;
    private ToppicItemAdapter adapter = null; //适配器
    private List<TopicBean> mDataList = null;    //当前显示的数据
    /**
     * Last page whose results were appended, 0 when none yet; it advances only after a page of 15
     * or more items, and each fetch asks for page + 1.
     */
    private int page = 0;            //当前显示页,加载更多用
    /**
     * Bumped by every pull refresh; a fetch whose captured value no longer matches throws its
     * result away.
     */
    private int requestSeq = 0;
    private TextView bottomTextView;
    private ProgressBar bottomProgressBar;
    private View bottomView;


    public static ToppicListFragment newInstance(String  titleId) {
        ToppicListFragment fragment = new ToppicListFragment();
        Bundle b = new Bundle();
        // Stored under the same key that onCreate reads back into titleId.
        b.putString("titleId", titleId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleId=getArguments().getString("titleId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void setupView() {
        refresh_list = (PullToRefreshListView) baseView.findViewById(R.id.list_refresh);
        refresh_list.setPullToRefreshListener(this);
        listView = refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_8dp));
        listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        // successBack hands the adapter this same list object, so the adapter reads the fragment's
        // list directly.
        mDataList = new ArrayList<TopicBean>();
        adapter = new ToppicItemAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mDataList directly, and the guard only keeps a click from
                // reaching get when nothing is loaded. The detail screen gets the topic key and
                // category id, and its result returns to the hosting activity under request code
                // 5.
                if (mDataList != null && mDataList.size() > 0) {
                    TopicBean tb=mDataList.get(i);
                    MobclickAgent.onEvent(getActivity(), "check_the_topic");
                    getActivity().startActivityForResult(new Intent(getActivity(), ToppicDetailActivity.class).putExtra("toppic_pk",tb.getPk_topic()).putExtra("titleId",titleId),5);
                }
            }
        });
    }

    @Override
    protected void initialized() {
        // page stays 0 until a full first page arrives, so this loads only while nothing has
        // advanced it; the refresh indicator is started by hand because no pull triggered this
        // load.
        if (page == 0) {
            getData(false);
            refresh_list.onRefreshStart();
        }
    }

    /**
     * 从接口获取数据
     *
     * @param is 是否为刷新，为true时获取数据后将先前的数据清空
     */
    private void getData(final boolean is) {
        // Both values are read now, not when the delayed request runs: with page 2 the request
        // asks for page 3, and seq pins the refresh generation this fetch belongs to.
        final int nextPage = page + 1;
        final int seq = requestSeq;
        // The request starts 200 ms later on the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestListener call_back = new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        // A refresh made after this fetch began has bumped requestSeq, so this
                        // older page would mix into the new list and is ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        // A refresh clears only once its new data is in, so the old rows stay
                        // visible while it loads.
                        if (mDataList != null && is) {
                            mDataList.clear();
                        }
                        List<TopicBean> list = (List<TopicBean>) object;
                        if (list != null && list.size() >= 0) {
                            for (int i = 0; i < list.size(); i++) {
                                TopicBean bean = list.get(i);
                                mDataList.add(bean);
                            }
                            adapter.setList(mDataList);
                            // 15 or more items counts as a full page: page moves to nextPage and
                            // the footer offers more. A shorter page ends paging, so with 7 items
                            // page keeps its value and the footer is removed.
                            if (list.size() >= 15) {
                                page = nextPage;
                                addListBottomView();
                            } else {
                                removeListBottom();
                            }
                        } else {
                            removeListBottom();
                        }
                        refresh_list.onRefreshComplete();
                    }

                    @Override
                    public void failBack(Object object) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Failure resets the footer to its idle text and hides the progress bar,
                        // which the footer's click handler reads as not loading, so a tap can
                        // retry.
                        if (bottomView != null) {
                            bottomTextView.setText(getResources().getString(R.string.get_more_data));
                            bottomProgressBar.setVisibility(View.INVISIBLE);
                        }
                        refresh_list.onRefreshComplete();
                    }
                };
                FindTopicListRequest request = new FindTopicListRequest(getActivity(), call_back);
                request.setPk_topic_type(titleId);
                request.setPage_num(nextPage);
                request.startRequest();
            }
        }, 200);
    }

    @Override
    public void onRefresh() {
        // Resetting page makes getData ask for page 1, and the bump to requestSeq voids any fetch
        // still in flight.
        page = 0;
        requestSeq++;
        getData(true);
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void addListBottomView() {
        if (bottomView == null) {// 设置底部查看更多
            bottomView = View.inflate(getActivity(), R.layout.listview_bottom_get_more_layout, null);
            RelativeLayout layout = (RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl);
            layout.setBackgroundColor(0xFFE3E3E3);
            bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
            bottomProgressBar.setVisibility(View.INVISIBLE);
            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible progress bar means a fetch is running, so repeated taps start only
                    // one load.
                    if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
                        bottomTextView.setText(getResources().getString(R.string.get_data_ing));
                        bottomProgressBar.setVisibility(View.VISIBLE);
                        getData(false);
                    }
                }
            });
            listView.addFooterView(bottomView);
        } else {
            // Removing before adding keeps a single footer when it is already attached after an
            // earlier full page.
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar.setVisibility(View.INVISIBLE);
            listView.removeFooterView(bottomView);
            listView.addFooterView(bottomView);
        }
    }

    private void removeListBottom() {
        // Does nothing when the footer was never created.
        if (bottomView != null) {
            listView.removeFooterView(bottomView);
        }
    }
}
