/*
 * Lists the user's practice work places fetched from the server and opens AddWorkPlaceActivity
 * either to edit a tapped entry or, from the right title button, to add a new one. initData sends
 * GetPracAdressListRequest and appends the results to infolist, which the adapter displays.
 * onRefresh clears infolist first, so a reload replaces the entries instead of duplicating them,
 * and a RESULT_OK return from the add screen triggers that refresh.
 */
package com.elmelia.callname.app.practice;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.PracAdressBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.WorkplaceAdpater;
import com.elmelia.request.app.practice.GetPracAdressListRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PracWorkPlaceActivity extends BaseActivity implements
		PullToRefreshListener {
	private ListView listView;
	private WorkplaceAdpater mAdapter;
	/**
	 * Backing list for both the adapter and item clicks; only the request callback adds to it and
	 * only onRefresh clears it.
	 */
	private List<PracAdressBean> infolist;

	private PullToRefreshListView refreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.fragment_list);
		setPageTitle(R.string.shixidanwei);
		setLeftBackground(R.drawable.zjt);
		setRightBackground(R.drawable.tianjia);
	}

	@Override
	public void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.list_refresh);
		refreshListView.setPullToRefreshListener(this);
		listView = refreshListView.getRefreshableView();

		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.divider_color)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.h_10dp));

		infolist = new ArrayList<PracAdressBean>();
		mAdapter = new WorkplaceAdpater(this);
		listView.setAdapter(mAdapter);

		listView.setFooterDividersEnabled(false);// 设置为最后一个不加载分割线
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes infolist directly, the same list that was handed to
				// the adapter.
				PracAdressBean vb = infolist.get(position);
				startActivity(new Intent(PracWorkPlaceActivity.this,
						AddWorkPlaceActivity.class).putExtra("PracAdressBean",
						vb));
			}
		});
	}

	@Override
	public void initData() {
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				List<PracAdressBean> list = (List<PracAdressBean>) object;
				if (list != null && list.size() > 0) {
					for (PracAdressBean vb : list) {
						infolist.add(vb);
					}
					mAdapter.setList(infolist);
				}else{
					mAdapter.setList(infolist);
					ToolsPreferences.setPreferences(ToolsPreferences.DEFAULT_WORK_NAME, "");
					ToolsPreferences.setPreferences(ToolsPreferences.DEFAULT_WORK_PK, "");
					ToolsPreferences.setPreferences(ToolsPreferences.DEFAULT_WORK_ADRESS, "");
				}
			}

			@Override
			public void failBack(Object object) {
				// On failure the adapter still gets the current list, so a refresh that cleared it
				// shows an empty list, followed by the server's message.
				mAdapter.setList(infolist);
				Tools.Toast((String) object, false);
			}
		};
		GetPracAdressListRequest request = new GetPracAdressListRequest(this,
				listener);
		request.startRequest();
	}

	@Override
	public void onPull() {

	}

	/**
	 * 左
	 * 
	 */
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	/**
	 * 右
	 * 
	 */
	public void rightTitleButtonClick(View rightButton) {
		// Request code 0; onActivityResult ignores the code and reloads on any RESULT_OK.
		startActivityForResult(
				new Intent(PracWorkPlaceActivity.this,
						AddWorkPlaceActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Clearing before initData keeps a reload from appending the same entries a second time.
		if (infolist != null) {
			infolist.clear();
		}
		initData();
	}
}
