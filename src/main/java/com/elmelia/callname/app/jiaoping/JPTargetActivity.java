/*
 * Shows a list of evaluation targets, loaded by one unpaged JPTargetRequest when initData runs. A
 * successful non-empty response replaces mData and refreshes the adapter. An empty or null
 * response, and any failure, leave the list as it was.
 */
package com.elmelia.callname.app.jiaoping;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.app.jiaoping.JPTargetBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.jiaoping.JPTargetRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JPTargetActivity extends BaseActivity {

    private ListView mListView;
    private JPTargetAdapter mAdapter;

    private List<JPTargetBean> mData = new ArrayList<>();

    /**
     * isShow starts true and is not reassigned in this class, so the confirm text on the right
     * title button is set only when it is false.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_jp_target_layout);
        setLeftBackground(R.drawable.zjt);

        if (!isShow) {
            setRightText("确定");
        }
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.jp_target_lv);
        // The adapter receives the literal true rather than isShow, so its rows use the score
        // display view.
        mAdapter = new JPTargetAdapter(JPTargetActivity.this, mData, R.layout.item_jp_target_list, true);
        mListView.setAdapter(mAdapter);

        setPageTitle("教评详情");
    }

    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        JPTargetRequest request = new JPTargetRequest(JPTargetActivity.this, new RequestListener() {
            @Override
            public void successBack(Object object) {
                List<JPTargetBean> list = (List<JPTargetBean>) object;
                // A null or empty list skips the clear, so rows from an earlier load stay on
                // screen.
                if (list != null && list.size() > 0) {
                    mData.clear();
                    mData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failBack(Object object) {

            }
        });
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        if (!isShow) {
        }
    }
}
