/*
 * Shows a list of ten copies of the same class-name string through `ReleaseRangeAdapter`. Back
 * closes the screen, while item clicks and the right title button do nothing.
 */
package com.elmelia.callname.source;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.ReleaseRangeAdapter;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReleaseRangeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView mReleaseViewListView;
    private ReleaseRangeAdapter mReleaseRangeAdapter;
    private boolean checked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageContentView(R.layout.release_range_activity);
        setLeftBackground(R.drawable.selector_btn_back);
        setPageTitle(getString(R.string.release_range));
    }

    @Override
    public void initView() {
        mReleaseViewListView = (ListView) findViewById(R.id.release_range_list);
        mReleaseViewListView.setOnItemClickListener(this);
        mReleaseRangeAdapter = new ReleaseRangeAdapter(this);
        mReleaseViewListView.setAdapter(mReleaseRangeAdapter);

        // The adapter gets its rows here, right after it is attached to the list.
        mReleaseRangeAdapter.setListData(getData());
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    /**
     * 测试数据
     */
    public List<String> getData() {
        // Returns a new list each call, holding ten equal entries.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            list.add("12工业设计2班");
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

}
