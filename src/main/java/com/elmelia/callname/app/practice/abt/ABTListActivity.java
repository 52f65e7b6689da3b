/*
 * Lists records for the key passed in the "pk_ex" intent extra, using the same pull-to-refresh
 * list and ABTListAdapter as the fragment, and lets the user open a record or write a new one.
 * initData reads the extra and runs PAbtListRequest, refilling mData on success. A pull refresh
 * and a RESULT_OK return from the new-record screen both call initData again. The title bar's left
 * button closes the screen, and the right button opens ABTAskActivity with the same key.
 */
package com.elmelia.callname.app.practice.abt;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.practice.PABTBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.practice.PAbtListRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.NoDoubleItemClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ABTListActivity extends BaseActivity{
    private List<PABTBean> mData = new ArrayList<>();
    private PullToRefreshListView pullToRefreshListView;
    private ABTListAdapter mAdapter;
    /**
     * Starts empty, so the right button does nothing until initData has read a non-empty key from
     * the intent.
     */
    private String pk_ex = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageContentView(R.layout.abt_examine_fragment);
        setPageTitle("出差申请");
        setLeftBackground(R.drawable.zjt);
        setRightText("写申请");
    }

    public void initView() {
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.abt_examine_list);
        // A pull refresh reruns initData, which reads the extra again and reloads the whole list.
        pullToRefreshListView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onPull() {

            }
        });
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
        mAdapter = new ABTListAdapter(this, mData, layoutId);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                // Uses plain startActivity with "is" false, so closing the detail screen refreshes
                // nothing here; only the new-record screen's result triggers a reload.
                startActivity(new Intent(ABTListActivity.this,ABTDetailActivity.class)
                        .putExtra("pk_abt",mData.get(position).getPk_anlaxy_abt())
                        .putExtra("is",false));
            }
        });
    }

    @Override
    public void initData() {
        // Read on every call; a null or empty extra skips the request, so the list stays as it was
        // and no progress dialog appears.
        pk_ex = getIntent().getStringExtra("pk_ex");
        if (!TextUtils.isEmpty(pk_ex)) {
            UIUtil.showProgressDialog(this);
            PAbtListRequest request = new PAbtListRequest(this, new RequestListener() {
                @Override
                public void successBack(Object object) {
                    // The contents are replaced in place, so the list object that mAdapter holds
                    // stays the same.
                    List<PABTBean> list = (List<PABTBean>)object;
                    mData.clear();
                    mData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();
                    UIUtil.dismissProgressDialog();
                }

                @Override
                public void failBack(Object object) {
                    // On failure the previous rows stay visible; only the refresh header and the
                    // dialog are cleared.
                    pullToRefreshListView.onRefreshComplete();
                    UIUtil.dismissProgressDialog();
                }
            });
            request.setPk_ex(pk_ex);
            request.startRequest();
        }
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        if (!TextUtils.isEmpty(pk_ex)) {
            // Request code 0; onActivityResult below reloads on RESULT_OK without checking this
            // code.
            startActivityForResult(new Intent(this, ABTAskActivity.class).putExtra("pk_ex", pk_ex), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            initData();
        }
    }
}
