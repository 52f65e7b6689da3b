/*
 * Lists leave applications for the practice given by the pk_ex extra. initData loads them with
 * PLeaveListRequest into mData, the list the adapter was built with, refilling it in place and
 * then notifying the adapter. Pull-to-refresh and a RESULT_OK from the application form both call
 * initData again. Tapping a row opens VacateDetailActivity with that row's leave key, and the
 * right title button opens VacateAskActivity for a result.
 */
package com.elmelia.callname.app.practice.vacate;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.practice.PABTBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.practice.PLeaveListRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.NoDoubleItemClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生请假列表
 *
 */
public class VacateListActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private List<PABTBean> mData = new ArrayList<>();
    private VacateListAdapter mAdapter;
    private String pk_ex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.abt_examine_fragment);
        setPageTitle("请假申请");
        setLeftBackground(R.drawable.zjt);
        setRightText("写申请");
    }


    @Override
    public void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.abt_examine_list);
        pullToRefreshListView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull simply reruns the full load; both of its callbacks end the refresh.
                initData();
            }

            @Override
            public void onPull() {

            }
        });
        pullToRefreshListView.setMaxPullDistance(300);
        pullToRefreshListView.setBackgroundColor(AlUtils.getResColor(R.color.color_e6e9e8));
        pullToRefreshListView.getHeaderLayout().setHeaderImage(R.drawable.pulltorefresh_down_arrow_gray);
        pullToRefreshListView.getHeaderLayout().setTextColor(0xB2000000);
        pullToRefreshListView.getHeaderLayout().setProgressAnimStyle(R.drawable.anim_dialog_progress_gray);
        ListView mListView = pullToRefreshListView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(0xffd2d2d2));
        mListView.setDividerHeight(1);

        //适配器
        int layoutId = R.layout.abt_examine_item;
        mAdapter = new VacateListAdapter(VacateListActivity.this, mData, layoutId);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                // The row's getPk_anlaxy_leave value is sent as pk_abt, the extra that
                // VacateDetailActivity reads.
                startActivity(new Intent(VacateListActivity.this, VacateDetailActivity.class).putExtra("pk_abt", mData.get(position).getPk_anlaxy_leave()));
            }
        });
    }

    @Override
    public void initData() {
        // pk_ex is read again on every load; it is also the value that rightTitleButtonClick
        // forwards to the form.
        pk_ex = getIntent().getStringExtra("pk_ex");
        UIUtil.showProgressDialog(this);
        PLeaveListRequest request = new PLeaveListRequest(this, new RequestListener() {
            @Override
            public void successBack(Object object) {
                List<PABTBean> list = (List<PABTBean>) object;
                // Clearing before adding replaces the rows instead of appending, so repeated
                // refreshes do not duplicate entries.
                mData.clear();
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                // The refresh header is closed once the load finishes.
                pullToRefreshListView.onRefreshComplete();
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                // On failure the old rows stay, but the header and the progress dialog still have
                // to be closed here.
                pullToRefreshListView.onRefreshComplete();
                UIUtil.dismissProgressDialog();
            }
        });
        request.setPk_ex(pk_ex);
        request.startRequest();
    }


    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // Without a pk_ex the button does nothing, because the form needs that key for its submit
        // request.
        if (!TextUtils.isEmpty(pk_ex)) {
            startActivityForResult(new Intent(this, VacateAskActivity.class).putExtra("pk_ex", pk_ex), 0);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Any RESULT_OK reloads the list, and the form sets that
        // result only after a successful submit.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

}
