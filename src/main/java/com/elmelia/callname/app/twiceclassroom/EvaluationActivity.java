/*
 * Shows the evaluation summary for one lesson item. initData takes lesson_item_pk from the Intent,
 * fetches the count for each score band (1~2 up to 9~10) into five counter views, and loads a
 * paged list of individual scores. The five band tabs choose the sort type and store it under the
 * "type" preference, which getData reads on every request; initData resets it to 0 and each tab
 * sets 1 to 5. Tab clicks, pull-to-refresh and the load-more footer all go through getData.
 * getData pages by 12-row replies and tags each request with requestSeq so that only the latest
 * reply is applied. initView must have run first, since getData's callbacks use the list,
 * scoreList and listAdapter it creates.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.source.ScoreBean;
import com.elmelia.bean.source.SourceAllBean;
import com.elmelia.bean.source.SourceScore;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.EvaluationAdapter;
import com.elmelia.request.app.twiceclassroom.GetErLessonSourceScoreRequest;
import com.elmelia.request.app.twiceclassroom.GetErSourceScoreRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总(各项评价结果分类统计)
 *
 */
public class EvaluationActivity extends BaseActivity implements PullToRefreshListener {
    /**
     * Band label views; each pairs with the count view of the same number, and both turn orange
     * when that tab is picked.
     */
    private TextView five;
    private TextView four;
    private TextView three;
    private TextView two;

    private TextView one_count;
    private TextView two_count;
    private TextView three_count;
    private TextView four_count;
    private TextView five_count;

    private PullToRefreshListView RefreshListView;
    private ListView list;
    /**
     * Rows shown by listAdapter; tab switches and refresh clear it, and successful replies append
     * to it.
     */
    private List<SourceScore> scoreList = null;
    private EvaluationAdapter listAdapter = null;
    /**
     * Number of the last page appended to scoreList; 0 means none yet, so the next request asks
     * for page 1.
     */
    private int page = 0;
    /**
     * Increased on every list request; only the reply to the latest request is applied.
     */
    private int requestSeq = 0;
    /**
     * Lesson item key from the Intent; both the summary and the list requests are scoped to it.
     */
    private String sourcePk;
    private SourceAllBean mBean;
    private TextView one;
    private ProgressBar bottomProgressBar;
    /**
     * Load-more footer, created on first use by addListBottomView; its text and spinner also show
     * whether a load is pending.
     */
    private View bottomView;
    private TextView bottomTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.evaluation_layout);
        setPageTitle(R.string.jiaoping);
        setLeftBackground(R.drawable.zjt);

    }

    @Override
    public void initView() {
        one = (TextView) findViewById(R.id.one);
        two = (TextView) findViewById(R.id.two);
        three = (TextView) findViewById(R.id.three);
        four = (TextView) findViewById(R.id.four);
        five = (TextView) findViewById(R.id.five);

        one_count = (TextView) findViewById(R.id.one_count);
        two_count = (TextView) findViewById(R.id.two_count);
        three_count = (TextView) findViewById(R.id.three_count);
        four_count = (TextView) findViewById(R.id.four_count);
        five_count = (TextView) findViewById(R.id.five_count);

        findViewById(R.id.one_view).setOnClickListener(this);
        findViewById(R.id.two_view).setOnClickListener(this);
        findViewById(R.id.three_view).setOnClickListener(this);
        findViewById(R.id.four_view).setOnClickListener(this);
        findViewById(R.id.five_view).setOnClickListener(this);


        RefreshListView = (PullToRefreshListView) findViewById(R.id.evaluation_list);
        RefreshListView.setPullToRefreshListener(this);
        RefreshListView.setMaxPullDistance(300);
        RefreshListView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        RefreshListView.getHeaderLayout().setHeaderImage(
                R.drawable.pulltorefresh_down_arrow_gray);
        RefreshListView.getHeaderLayout().setTextColor(0xB2000000);
        RefreshListView.getHeaderLayout().setProgressAnimStyle(
                R.drawable.anim_dialog_progress_gray);
        list = RefreshListView.getRefreshableView();
        list.setDivider(null);
        scoreList = new ArrayList<SourceScore>();
        listAdapter = new EvaluationAdapter(this, scoreList);
        list.setAdapter(listAdapter);
    }

    @Override
    public void initData() {
        sourcePk = getIntent().getStringExtra("lesson_item_pk");
        // Without a key nothing is requested, leaving the counters and the list empty.
        if (!TextUtils.isEmpty(sourcePk)) {
            requestEvakuate(sourcePk);

            // Type 0 is the sort used before any tab is chosen; resetting it here keeps a value
            // stored by an earlier visit from affecting the first load.
            ToolsPreferences.setPreferences("type", 0);

            getData();
        }
    }

    /**
     * Fetches the per-band summary once. A failed request leaves the counters unchanged, and a
     * null bean is ignored.
     */
    private void requestEvakuate(String pk) {
        RequestListener listener = new RequestListener() {

            @Override
            public void successBack(Object object) {
                mBean = (SourceAllBean) object;
                if (mBean != null) {
                    setView(mBean);
                }
            }

            @Override
            public void failBack(Object object) {

            }
        };
        GetErSourceScoreRequest request = new GetErSourceScoreRequest(this, listener);
        request.setSourcePk(pk);
        request.startRequest();
    }

    /**
     * Maps each band name to its counter: 1~2 to one_count, 3~4 to two_count, and so on up to 9~10
     * to five_count. Names outside these five leave every counter untouched, and the loop stops at
     * the first null entry, so entries after it are not shown.
     */
    protected void setView(SourceAllBean data) {
        List<ScoreBean> infolist = data.getSort_list();
        for (ScoreBean bean : infolist) {
            if (bean == null) break;
            if (bean.getSort_name().equals("1~2")) {
                one_count.setText(bean.getSort_num());
            } else if (bean.getSort_name().equals("3~4")) {
                two_count.setText(bean.getSort_num());
            } else if (bean.getSort_name().equals("5~6")) {
                three_count.setText(bean.getSort_num());
            } else if (bean.getSort_name().equals("7~8")) {
                four_count.setText(bean.getSort_num());
            } else if (bean.getSort_name().equals("9~10")) {
                five_count.setText(bean.getSort_num());
            }
        }
    }

    /**
     * Each band tab follows one pattern: highlight its own label and count in color_ff9600, reset
     * the other four to color_333333, store sort type 1 to 5 (one_view is 1, five_view is 5), then
     * restart paging. Example: tapping three_view stores 3, clears the list and requests page 1
     * sorted by type 3.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Resources r = getResources();
        switch (v.getId()) {
            case R.id.five_view:
                one.setTextColor(r.getColor(R.color.color_333333));
                one_count.setTextColor(r.getColor(R.color.color_333333));
                two.setTextColor(r.getColor(R.color.color_333333));
                two_count.setTextColor(r.getColor(R.color.color_333333));
                three.setTextColor(r.getColor(R.color.color_333333));
                three_count.setTextColor(r.getColor(R.color.color_333333));
                four.setTextColor(r.getColor(R.color.color_333333));
                four_count.setTextColor(r.getColor(R.color.color_333333));
                five.setTextColor(r.getColor(R.color.color_ff9600));
                five_count.setTextColor(r.getColor(R.color.color_ff9600));
                ToolsPreferences.setPreferences("type", 5);
                // Clearing the list and zeroing page before getData makes the reply start a fresh
                // list; the new requestSeq also discards any reply still pending for the previous
                // tab.
                scoreList.clear();
                page = 0;
                getData();
                break;
            case R.id.four_view:
                one.setTextColor(r.getColor(R.color.color_333333));
                one_count.setTextColor(r.getColor(R.color.color_333333));
                two.setTextColor(r.getColor(R.color.color_333333));
                two_count.setTextColor(r.getColor(R.color.color_333333));
                three.setTextColor(r.getColor(R.color.color_333333));
                three_count.setTextColor(r.getColor(R.color.color_333333));
                four.setTextColor(r.getColor(R.color.color_ff9600));
                four_count.setTextColor(r.getColor(R.color.color_ff9600));
                five.setTextColor(r.getColor(R.color.color_333333));
                five_count.setTextColor(r.getColor(R.color.color_333333));
                ToolsPreferences.setPreferences("type", 4);
                scoreList.clear();
                page = 0;
                getData();
                break;
            case R.id.one_view:
                one.setTextColor(r.getColor(R.color.color_ff9600));
                one_count.setTextColor(r.getColor(R.color.color_ff9600));
                two.setTextColor(r.getColor(R.color.color_333333));
                two_count.setTextColor(r.getColor(R.color.color_333333));
                three.setTextColor(r.getColor(R.color.color_333333));
                three_count.setTextColor(r.getColor(R.color.color_333333));
                four.setTextColor(r.getColor(R.color.color_333333));
                four_count.setTextColor(r.getColor(R.color.color_333333));
                five.setTextColor(r.getColor(R.color.color_333333));
                five_count.setTextColor(r.getColor(R.color.color_333333));
                ToolsPreferences.setPreferences("type", 1);
                scoreList.clear();
                page = 0;
                getData();
                break;
            case R.id.three_view:
                one.setTextColor(r.getColor(R.color.color_333333));
                one_count.setTextColor(r.getColor(R.color.color_333333));
                two.setTextColor(r.getColor(R.color.color_333333));
                two_count.setTextColor(r.getColor(R.color.color_333333));
                three.setTextColor(r.getColor(R.color.color_ff9600));
                three_count.setTextColor(r.getColor(R.color.color_ff9600));
                four.setTextColor(r.getColor(R.color.color_333333));
                four_count.setTextColor(r.getColor(R.color.color_333333));
                five.setTextColor(r.getColor(R.color.color_333333));
                five_count.setTextColor(r.getColor(R.color.color_333333));
                ToolsPreferences.setPreferences("type", 3);
                scoreList.clear();
                page = 0;
                getData();
                break;
            case R.id.two_view:
                one.setTextColor(r.getColor(R.color.color_333333));
                one_count.setTextColor(r.getColor(R.color.color_333333));
                two.setTextColor(r.getColor(R.color.color_ff9600));
                two_count.setTextColor(r.getColor(R.color.color_ff9600));
                three.setTextColor(r.getColor(R.color.color_333333));
                three_count.setTextColor(r.getColor(R.color.color_333333));
                four.setTextColor(r.getColor(R.color.color_333333));
                four_count.setTextColor(r.getColor(R.color.color_333333));
                five.setTextColor(r.getColor(R.color.color_333333));
                five_count.setTextColor(r.getColor(R.color.color_333333));
                ToolsPreferences.setPreferences("type", 2);
                scoreList.clear();
                page = 0;
                getData();
                break;

            default:
                break;
        }

    }


    /**
     * Builds one list request for page+1 with the stored sort type. nextPage and seq are captured
     * now, so page only advances when a non-empty reply is applied. A reply whose seq no longer
     * equals requestSeq, because a newer tab, refresh or load started since, is dropped without
     * touching the list.
     */
    private void getData() {
        int type = ToolsPreferences.getPreferences("type", 0);
        final int nextPage = page + 1;
        final int seq = ++requestSeq;
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                if (seq != requestSeq) return;
                List<SourceScore> infoList = (List<SourceScore>) object;
                // An empty first page clears the adapter's list; the else branch below then
                // removes the footer.
                if (infoList.size() == 0 && page == 0) {
                    scoreList.clear();
                    listAdapter.setList(scoreList);
                }
                if (infoList != null && infoList.size() > 0) {
                    for (int i = 0; i < infoList.size(); i++) {
                        SourceScore aInfo = infoList.get(i);
                        scoreList.add(aInfo);
                    }
                    listAdapter.setList(scoreList);
                    // Example: with page 0, page 1 is requested and a 12-row reply sets page to 1
                    // and shows the footer. Tapping the footer requests page 2, and a 5-row reply
                    // sets page to 2 and removes the footer.
                    page = nextPage;

                    // A reply of 12 or more rows means more may follow, so the footer is offered;
                    // a shorter reply is treated as the last page.
                    if (infoList.size() >= 12) {
                        addListBottomView();
                    } else {
                        removeListBottom();
                    }


                } else {
                    // An empty reply on a later page keeps the rows already shown and leaves page
                    // unchanged; only the footer goes.
                    removeListBottom();
                }
                // Ends the pull-to-refresh header animation; this runs after every applied reply
                // and every applied failure.
                RefreshListView.onRefreshComplete();
            }

            @Override
            public void failBack(Object object) {
                // On failure page stays as it was, so the next try asks for the same page. The
                // footer goes back to its idle text with a hidden spinner so it can be clicked
                // again.
                if (seq != requestSeq) return;
                if (bottomView != null) {
                    bottomTextView.setText("获取更多数据");
                    bottomProgressBar.setVisibility(View.INVISIBLE);
                }
                RefreshListView.onRefreshComplete();
            }
        };
        GetErLessonSourceScoreRequest request = new GetErLessonSourceScoreRequest(this, listener);
        request.setSort_type(type);
        request.setLesson_item_pk(sourcePk);
        request.setPage_num(nextPage);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    public void onPull() {

    }

    @Override
    public void onRefresh() {
        scoreList.clear();
        page = 0;
        getData();
    }

    /**
     * The footer is built once. Later calls reuse it, attach it again, reset its text and hide
     * the spinner so it takes clicks again.
     */
    private void addListBottomView() {
        if (bottomView == null) {
            bottomView = View.inflate(EvaluationActivity.this,
                    R.layout.listview_bottom_get_more_layout, null);
            ((RelativeLayout) bottomView.findViewById(
                    R.id.listview_bottom_get_more_layout_rl)).setBackgroundColor(0xffe3e3e3);
            bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
            bottomTextView.setText("获取更多数据");
            bottomProgressBar = (ProgressBar) bottomView.findViewById(
                    R.id.listview_bottom_get_more_layout_pb);
            bottomProgressBar.setVisibility(View.INVISIBLE);
            //加载更多事件
            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A visible spinner marks a load in progress, so clicks while it shows are
                    // ignored and no second request starts.
                    if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
                        bottomTextView.setText("获取数据中...");
                        bottomProgressBar.setVisibility(View.VISIBLE);
                        getData();
                    }
                }
            });
            list.addFooterView(bottomView);
        } else {
            // Removing before adding keeps the footer attached only once when several replies in a
            // row offer it.
            list.removeFooterView(bottomView);
            list.addFooterView(bottomView);
            bottomTextView.setText("获取更多数据");
            bottomProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void removeListBottom() {
        // Does nothing before the footer is first built.
        if (bottomView != null) {
            list.removeFooterView(bottomView);
        }
    }
}
