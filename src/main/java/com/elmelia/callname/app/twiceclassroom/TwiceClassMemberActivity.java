/*
 * Pages through the members who joined one lesson item, using a pull-to-refresh list and a
 * tap-for-more footer. initView sets up the list, the count label and the adapter, and initData
 * loads the first page. Each getData call asks for page+1 and appends the rows it gets back. A
 * page of 15 or more rows advances page and shows the footer; a shorter page removes it. onRefresh
 * resets page, clears the rows and bumps requestSeq so that late answers to older requests are
 * ignored. The lesson_item_pk and lesson_num extras come from the starting Intent.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.elmelia.callname.app.twiceclassroom.adapter.MemberAdapter;
import com.elmelia.request.app.twiceclassroom.GetErLessonJoinListRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TwiceClassMemberActivity extends TitleActivity implements PullToRefreshListener{
    private ListView listView;
    private MemberAdapter mAdapter;
    private List<UserBean> list;
    private View bottomView;
    /**
     * Number of the last full page loaded; 0 before any page, so the first request asks for page
     * 1.
     */
    private int page = 0;
    /**
     * Generation counter. Each request captures it, and a callback acts only if it still matches,
     * so onRefresh can void requests already in flight.
     */
    private int requestSeq = 0;
    private ProgressBar bottomProgressBar;
    private TextView bottomTextView;
    private PullToRefreshListView list_refresh;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.list_view_text);
        setPageTitle(R.string.bmxq);
        setLeftBackground(R.drawable.zjt);

    }

    @Override
    public void initView() {
        list_refresh = (PullToRefreshListView) findViewById(R.id.list_refresh);
        list_refresh.setPullToRefreshListener(this);
        listView = list_refresh.getRefreshableView();
        // Gray dividers 8dp high space the member rows apart.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f5f5f5)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_8dp));
        // Keeps focusable children of a row, such as its button, from taking focus away from the
        // list item itself.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        textView = (TextView) findViewById(R.id.textview);
        // The label is a fixed prefix plus the lesson_num extra; if the extra is missing, Java
        // concatenation appends "null".
        textView.setText("报名人数："+getIntent().getStringExtra("lesson_num"));
        list = new ArrayList<UserBean>();
        mAdapter= new MemberAdapter(this);
        // The adapter gets the list only on the first successful response, so it shows no rows
        // until then.
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // First load; page is 0 here, so page 1 is requested.
        getData();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
    /**
     * 更多数据
     */
    private void addListBottomView() {
        // The footer is inflated and attached only when none is attached; removeListBottom nulls
        // it, so a later long page builds a new one.
        if (bottomView == null) {
            bottomView = View.inflate(this, R.layout.listview_bottom_get_more_layout, null);
            RelativeLayout bottom_layout = (RelativeLayout) bottomView
                    .findViewById(R.id.listview_bottom_get_more_layout_rl);
            bottom_layout.setBackgroundColor(0xffe3e3e3);
            bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
            bottomProgressBar.setVisibility(View.INVISIBLE);
            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The progress bar's visibility doubles as a loading flag, so a second tap
                    // during a load does nothing.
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
     * nextPage is fixed when the request is built; page only advances if the response holds
     * 15 rows or more.
     */
    private void getData(){

        final int nextPage = 1 + page;
        // Captures the generation this request belongs to; comparing it with requestSeq in the
        // callbacks drops responses from before a refresh.
        final int seq = requestSeq;
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // Example: a request goes out with seq 0, then the user pulls to refresh and
                // requestSeq becomes 1; the old answer returns here and its rows never mix into
                // the fresh list.
                if (seq != requestSeq) return;
              List<UserBean> data = (List<UserBean>) object;
                if (list != null && list.size() >= 0) {
                    for (UserBean bean:data) {
                        list.add(bean);
                    }
                }
                // The adapter always gets the same list instance, which holds every page loaded so
                // far.
                mAdapter.setList(list);
                // This counts only the rows of this page. With 15 or more, page
                // moves to nextPage and the footer stays. Below 15, the footer is removed.
                if (data.size()>=15){
                    page = nextPage;
                    addListBottomView();
                }else{
                    removeListBottom();
                }
                // Ends the pull-to-refresh indicator for both kinds of load, pull and footer tap.
                list_refresh.onRefreshComplete();
            }

            @Override
            public void failBack(Object object) {
                if (seq != requestSeq) return;
                // page is left as it was, so tapping the reset footer asks for the same page
                // again.
                if (bottomView != null) {
                    bottomTextView.setText(getResources().getString(R.string.get_more_data));
                    bottomProgressBar.setVisibility(View.INVISIBLE);
                }
                list_refresh.onRefreshComplete();
            }
        };
        GetErLessonJoinListRequest request = new GetErLessonJoinListRequest(this,listener);
        request.setPage_num(nextPage);
        request.setLesson_item_pk(getIntent().getStringExtra("lesson_item_pk"));
        request.startRequest();
    }
    /**
     * Nulling bottomView lets addListBottomView inflate and attach a fresh footer later.
     */
    private void removeListBottom() {
        if (bottomView != null) {
            listView.removeFooterView(bottomView);
            bottomView = null;
        }
    }

    /**
     * Nothing happens while the user is pulling; loading starts only in onRefresh.
     */
    @Override
    public void onPull() {

    }

    @Override
    public void onRefresh() {
        // Example: after pages 1 to 3 have loaded, page is 3; resetting it to 0 makes getData ask
        // for page 1 again.
        page = 0;
        requestSeq++;
        if (list != null){
            list.clear();
        }
        getData();
    }
}
