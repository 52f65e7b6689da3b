/*
 * Shows a paged list of activity entries fetched with audit status "1", and opens ActivityDeatil
 * when an entry is tapped. Pull-to-refresh clears the list and starts again from page 1. A footer
 * lets the user load the next page while the last reply held at least 15 rows. Each request
 * captures requestSeq, and a reply whose value no longer matches is dropped. This keeps a page
 * that was still in flight from being appended after a refresh.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.adapter.ActivityAdapter;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.activity.ActivityRallyAddList;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityHaveAduitFragment extends BaseFragment implements PullToRefreshListener {

    public ActivityAdapter adapter = null;
    private PullToRefreshListView refresh_list;
    private ListView listView;
    /**
     * Last page that came back full; it is 0 before any load and after a refresh.
     */
    private int page = 0;
    /**
     * Raised on each refresh. For example, a page-2 request sent at seq 0 is still pending when
     * the user pulls, which makes seq 1. Its reply then carries 0, fails to match, and is ignored.
     */
    private int requestSeq = 0;

    /**
     * 底部加载更多提示
     */
    private View bottomView;
    private TextView bottomTextView;
    private ProgressBar bottomProgressBar;

    private List<ActivityBean> mDataList = null;

    public static ActivityHaveAduitFragment getInstance() {
        ActivityHaveAduitFragment f = new ActivityHaveAduitFragment();
        return f;
    }

    @Override
    protected void initData() {
      // page is 0 here, so getData asks for page 1.
      getData();
      refresh_list.onRefreshStart();
    }

    @Override
    protected void initView() {
        refresh_list = (PullToRefreshListView) view.findViewById(R.id.list_refresh);
        refresh_list.setPullToRefreshListener(this);
        listView = refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_5dp));
        // Collects every loaded page in order, and the adapter is given this same list.
        mDataList = new ArrayList<ActivityBean>();
        adapter = new ActivityAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Guards against taps while no data is loaded; the position indexes mDataList
                // directly.
                if (mDataList != null && mDataList.size() > 0) {
                    startActivity(new Intent(getActivity(), ActivityDeatil.class).putExtra("pk_anlaxy_rally", mDataList.get(position).getPk_anlaxy_rally()));
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_list;
    }

    public void getData() {
        // page advances only when a full page succeeds, so a failed or short page is requested
        // again next time.
        final int nextPage = page + 1;
        final int seq = requestSeq;
        RequestListener listener = new RequestListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void successBack(Object object) {
                if (seq != requestSeq) {
                    return;
                }
                List<ActivityBean> list = (List<ActivityBean>) object;
                if (list != null && list.size() > 0) {
                    for (ActivityBean bean : list) {
                        mDataList.add(bean);
                    }
                    adapter.setList(mDataList);
                    // A reply with 15 or more rows counts as a full page. For example, 15 rows
                    // advances page and keeps the footer, while 7 rows removes it.
                    if (list.size() >= 15) {
                        page = nextPage;
                        addListBottomView();
                    } else {
                        removeListBottom();
                    }
                } else {
                    // An empty reply still updates the adapter, so a list cleared by refresh shows
                    // as empty.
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
                // On failure the footer returns to its tap-to-load state, and page is unchanged,
                // so the retry asks for the same page.
                if (bottomView != null) {
                    bottomTextView.setText(getResources().getString(R.string.get_more_data));
                    bottomProgressBar.setVisibility(View.INVISIBLE);
                }
                refresh_list.onRefreshComplete();
            }
        };
        ActivityRallyAddList request = new ActivityRallyAddList(getActivity(), listener);
        // Type and status filters are left empty; only the audit status is fixed to "1".
        request.setPk_rally_type("");
        request.setRally_status("");
        request.setAudit_status("1");
        request.setPage_num(nextPage);
        request.startRequest();
    }

    @Override
    public void onRefresh() {
        if (mDataList != null)
            mDataList.clear();
        // Resetting page and bumping requestSeq before fetching makes the new request start at
        // page 1 and drops any reply that is still pending.
        page = 0;
        requestSeq++;
        getData();
    }

    @Override
    public void onPull() {

    }

    /**
     * The footer is inflated and attached when absent. Later calls just reset its text and hide the
     * spinner.
     */
    private void addListBottomView() {
        if (bottomView == null) {
            bottomView = View.inflate(getActivity(),
                    R.layout.listview_bottom_get_more_layout, null);
            RelativeLayout rl = (RelativeLayout) bottomView
                    .findViewById(R.id.listview_bottom_get_more_layout_rl);
            // ARGB literal, fully opaque.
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
                public void onClick(View arg0) {
                    // The spinner's visibility serves as a busy flag, so taps during a load are
                    // ignored and only one load-more request runs at a time.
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
            // Clearing the field lets a later full page inflate and attach a new footer.
            bottomView = null;
        }
    }

}
