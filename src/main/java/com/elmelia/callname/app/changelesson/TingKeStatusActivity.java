/*
 * Shows a two-row list for choosing a temporary or a permanent class suspension and hands the
 * chosen row back to the caller. initView binds the ListView to mAdapter over the shared mData
 * list. initData then fills that list and marks the row that matches the incoming extra. Tapping a
 * row returns that bean with RESULT_OK and closes the screen.
 */
package com.elmelia.callname.app.changelesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.changelesson.HuankeStatusBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.changelesson.adapter.HuanKeStatusAdapter;
import com.solrotec.view.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 停课状态
 */
public class TingKeStatusActivity extends BaseActivity {

    private HuanKeStatusAdapter mAdapter;
    /**
     * Shared with mAdapter and changed in place, so the adapter sees new rows after
     * notifyDataSetChanged.
     */
    private List<HuankeStatusBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_huan_ke_status);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("停课选择");
    }

    @Override
    public void initView() {
        ListView mListView = (ListView) findViewById(R.id.huanke_status_listview);
        mAdapter = new HuanKeStatusAdapter(this, mData, R.layout.item_huanke_status_layout);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean goes in as Serializable, so HuankeStatusBean must implement it or the
                // cast throws; the caller reads it under the key "HuankeStatusBean".
                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("HuankeStatusBean", (Serializable) mData.get(position)));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String mTingKeStatus = getIntent().getStringExtra("TingKeStatusActivity");

        HuankeStatusBean liushui = new HuankeStatusBean();
        liushui.setName("暂时停课"); //1临时停课，0永久停课
        liushui.setType(0);
        liushui.setStatus(1);

        HuankeStatusBean jiezhong = new HuankeStatusBean();
        jiezhong.setName("永久停课");
        jiezhong.setType(0);
        jiezhong.setStatus(0);
        // Type 1 makes the adapter show the check icon; a null or unmatched extra leaves both rows
        // at 0, so no row appears checked.
        if ("暂时停课".equals(mTingKeStatus)) {
            liushui.setType(1);
        } else if ("永久停课".equals(mTingKeStatus)) {
            jiezhong.setType(1);
        }

        // Clearing first stops a repeated call from adding the two rows twice; mAdapter must
        // already exist, so initView has to run before this.
        mData.clear();
        mData.add(liushui);
        mData.add(jiezhong);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }
}
