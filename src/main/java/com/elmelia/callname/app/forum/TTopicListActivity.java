/*
 * Shows the paged list of posts for one topic type, which arrives as the "bean" intent extra.
 * Pull-down resets the shared page field to 1, and load-more increments it, before each calls
 * requestData. A successful first page replaces mData and later pages are appended. A failed
 * load-more rolls the counter back so the next attempt asks for the same page. When the add screen
 * returns RESULT_OK, the list reloads from page 1 after a short delay.
 */
package com.elmelia.callname.app.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.app.topic.TTopicListBean;
import com.elmelia.bean.app.topic.TTopicTypeBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.forum.TTopicListRequest;
import com.elmelia.util.PullToRefresh;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  帖子列表
 */
public class TTopicListActivity extends BaseActivity{

    private PullToRefresh mPullToRefresh;
    private TTopicListAdapter mAdapter;
    private List<TTopicListBean> mData = new ArrayList<>();
    /**
     * A response holding fewer than this many items marks the last page, e.g. 7 items out of 10.
     */
    public static final int pagesize = 10;
    /**
     * The 1-based number of the most recent page requested. The callbacks change it before
     * requesting, so it already points at the page in flight.
     */
    private int page = 1;
    /**
     * Set only in initData. requestData and the right title button read its fields, so they assume
     * the extra was present.
     */
    private TTopicTypeBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageContentView(R.layout.activity_school_forum_list);
        setLeftBackground(R.drawable.zjt);

    }

    @Override
    public void initView() {
        mPullToRefresh = findViewById(R.id.school_forum_list_lv);
        ListView listView = mPullToRefresh.getListView();
        if(listView != null){
            // getListView may return null, so the divider is removed only when a list exists.
            listView.setDividerHeight(0);
        }

        int layoutId = R.layout.item_school_forum_list_layout;
        mAdapter = new TTopicListAdapter(this, mData, layoutId);
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshCallback(new PullToRefresh.OnRefreshCallback() {
            @Override
            public void onPullDownRefresh() {
                page = 1;
                requestData(page);
            }

            @Override
            public void onLoadMoreRefresh() {
                page++;
                requestData(page);
            }
        });

    }

    @Override
    public void initData() {
        // If the extra is missing, only a toast is shown: no title, no request and no write
        // button.
        mBean = (TTopicTypeBean) getIntent().getSerializableExtra("bean");
        if(mBean == null){
            Tools.Toast("参数错误", false);
        }else{
            setPageTitle(mBean.getTopic_name());
            requestData(page);

            // Is_add equal to "0" enables the write button; rightTitleButtonClick checks the same
            // value before starting the add screen.
            if(mBean.getIs_add().equals("0")){
                setRightBackground(R.drawable.xiehuati);
            }
        }
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        if(mBean.getIs_add().equals("0")){
            Intent intent = new Intent(this, TTopicAddActivity.class);
            intent.putExtra("is_file",mBean.getIs_file());
            intent.putExtra("pk_name",mBean.getTopic_name());
            intent.putExtra("pk_type",mBean.getPk_topic_type());
            // The request code is 0, but onActivityResult looks only at the result code.
            startActivityForResult(intent,0);
        }
    }

    /**
     * The parameter is a final copy for the callbacks to capture. It can differ from the page
     * field when several requests overlap.
     */
    private void requestData(final int page) {
        UIUtil.showProgressDialog(this);

        TTopicListRequest request = new TTopicListRequest(this, new RequestListener() {
            @Override
            public void successBack(Object object) {
                List<TTopicListBean> list = (List<TTopicListBean>) object;
                mPullToRefresh.finishRefresh();

                // A non-empty page 1 clears old rows before appending; later pages only append.
                if(list.size()>0){
                    if(page == 1){
                        mData.clear();
                    }

                    mData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // Passes true when the page is short, e.g. 4 items with pagesize 10, and false
                    // when it is full.
                    mPullToRefresh.setFooterStatus(list.size() >= pagesize ? false : true);
                }else{
                    mPullToRefresh.setFooterStatus(true);
                    // An empty first page sets the footer to the no-posts text and clears mData.
                    if(page == 1){
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        mPullToRefresh.setFooterText("还没有发布帖子");
                    }
                }

                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                // The rollback happens only when this request was a load-more and is still the
                // latest one. For example, if the field is 3 and page 3 fails, it becomes 2, and
                // the next load-more requests 3 again.
                if(page > 1 && TTopicListActivity.this.page == page){
                    TTopicListActivity.this.page = page - 1;
                }
                mPullToRefresh.finishRefresh();
                UIUtil.dismissProgressDialog();

            }
        });

        request.setPk_topic_type(mBean.getPk_topic_type());
        request.setPage(page);
        request.startRequest();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK){
            UIUtil.showProgressDialog(this);
            // Page 1 is reset and requested 500 ms after the result arrives, and a progress dialog
            // is shown during that wait.
            mPullToRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    requestData(page);
                }
            },500);
        }
    }
}
