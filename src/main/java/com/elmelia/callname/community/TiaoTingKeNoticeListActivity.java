/*
 * Loads the list of lesson change and cancellation notices from the server and shows it in a list
 * view. `mData` is created before `initView` so that the adapter and the request callback share
 * one list, which is refilled in place before the adapter is notified.
 */
package com.elmelia.callname.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.app.changelesson.TSTongZhiListBean;
import com.elmelia.callname.R;
import com.elmelia.callname.community.adapter.TiaoTingKeNoticeListAdapter;
import com.elmelia.request.app.changelesson.TSTongZhiListRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class TiaoTingKeNoticeListActivity extends BaseActivity {

    private TiaoTingKeNoticeListAdapter mAdapter;
    private List<TSTongZhiListBean> mData;

    {
        mData = new ArrayList<TSTongZhiListBean>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_tiao_ting_ke_notice_list);
        setPageTitle("调停课列表");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        ListView mListView = (ListView) findViewById(R.id.tiaotingke_notice_list);
        mAdapter = new TiaoTingKeNoticeListAdapter(this, mData, R.layout.kktx_adapter);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Loads the list once, when the data is first set up; no other call in this screen reloads
        // it.
        requestListData();
    }

    private void requestListData() {
        // The progress dialog is closed on both success and failure.
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                UIUtil.dismissProgressDialog();
                List<TSTongZhiListBean> temp = (List<TSTongZhiListBean>) object;
                // A null or empty response leaves the list as it was and does not clear it, so
                // earlier entries stay on screen.
                if(temp != null && temp.size() > 0){
                    // Replaces the contents of the same list object the adapter holds, which is
                    // why `notifyDataSetChanged` is enough to redraw.
                    mData.clear();
                    mData.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        TSTongZhiListRequest request = new TSTongZhiListRequest(this, listener);
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
              finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
}
