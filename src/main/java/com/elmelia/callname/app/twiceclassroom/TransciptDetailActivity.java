/*
 * Lists the report items of one lesson item. The class name and lesson_item_pk arrive as intent
 * extras; initData sets the title from the name, then sends a RollCall_Target_Item_Request whose
 * success callback appends the returned ReportBean list to infolist and hands that list to the
 * ReportAdapter bound in initView.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.app.ReportBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.ReportAdapter;
import com.elmelia.request.app.twiceclassroom.RollCall_Target_Item_Request;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TransciptDetailActivity extends BaseActivity {

    private ListView listView;
    private List<ReportBean> infolist;
    private ReportAdapter mAdapter;
    private String lesson_item_pk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.list_view);
		setLeftBackground(R.drawable.zjt);
	}
	
	@Override
	public void initView() {
        listView = (ListView)findViewById(R.id.listView);
        infolist = new ArrayList<ReportBean>();
        mAdapter = new ReportAdapter(this);
        listView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
        String classname = getIntent().getStringExtra("classname");
		setPageTitle(classname);
        lesson_item_pk = getIntent().getStringExtra("lesson_item_pk");
        // On success, a null or empty result still passes infolist to the adapter, so the list
        // keeps showing what it already held; a failure changes nothing.
        RequestListener mRequestListener = new RequestListener() {
            @Override
            public void successBack(Object o) {
                final List<ReportBean> list = (List<ReportBean>) o;
                if (list != null && list.size()>0){
                    for (ReportBean pb : list){
                        infolist.add(pb);
                    }
                }
                mAdapter.setList(infolist);
            }

            @Override
            public void failBack(Object o) {

            }
        };
        RollCall_Target_Item_Request reportDetailRequest = new RollCall_Target_Item_Request(this,mRequestListener);
        reportDetailRequest.setLesson_item_pk(lesson_item_pk);
        reportDetailRequest.startRequest();
	}

	/**
	 * The left title button only closes this screen.
	 */
	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}
}
