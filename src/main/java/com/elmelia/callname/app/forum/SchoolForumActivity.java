/*
 * Loads the topic categories from the server and lists them; tapping a category opens
 * TTopicListActivity for it. initView binds the adapter to mData. requestData later refills that
 * same list in place, so the adapter only needs a change notification, and the click handler reads
 * from it too.
 */
package com.elmelia.callname.app.forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.topic.TTopicTypeBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.forum.TTopicTypeRequest;
import com.elmelia.util.NoDoubleItemClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题分类列表
 */
public class SchoolForumActivity extends BaseActivity{

    /**
     * Shared by the adapter and the click handler. It is only cleared and refilled, never
     * reassigned, so the adapter keeps pointing at the current data.
     */
    private List<TTopicTypeBean> mData = new ArrayList<>();
    private TTopicTypeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_school_forum);
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        ListView listView = (ListView) findViewById(R.id.school_forum_lv);
        mAdapter = new TTopicTypeAdapter(this, mData, R.layout.item_school_forum);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(SchoolForumActivity.this, TTopicListActivity.class);
                // The tapped position indexes mData directly because the adapter was built over
                // this same list. The tapped category is passed along as the "bean" extra.
                intent.putExtra("bean", (Serializable) mData.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        String name = getIntent().getStringExtra("name");
        // Falls back to the fixed default title when the "name" extra is missing or empty.
        if (TextUtils.isEmpty(name)) {
            setPageTitle("校园话题");
        } else {
            setPageTitle(name);
        }
        requestData();

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    private void requestData() {
        UIUtil.showProgressDialog(this);
        TTopicTypeRequest request = new TTopicTypeRequest(this, new RequestListener() {
            @Override
            public void successBack(Object object) {
                List<TTopicTypeBean> list = (List<TTopicTypeBean>) object;
                // An empty response leaves any previously shown categories in place instead of
                // clearing the list.
                if (list.size() > 0) {
                    mData.clear();
                    mData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                // The progress dialog is dismissed on both success and failure, so it cannot stay
                // on screen after the request ends.
                UIUtil.dismissProgressDialog();

            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();

            }
        });
        request.startRequest();
    }
}
