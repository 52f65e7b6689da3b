/*
 * Lists the logs of one practice, identified by the "pk_exer" extra, and opens either a log's
 * detail or the write-log screen. initData fetches the list with GetVoteListRequest, copies it
 * into infolist and hands that list to the adapter. Item taps index the same infolist. Both child
 * screens are started for a result, and a RESULT_OK from either reruns initData, as does
 * onRefresh.
 */
package com.elmelia.callname.app.practice;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.VoteBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.VoteAdapter;
import com.elmelia.request.app.practice.GetVoteListRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志列表
 * 
 * @ClassName: VoteListActivity
 */
public class VoteListActivity extends BaseActivity implements
		PullToRefreshListener {
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Backing list for taps; created empty in initView and refilled in place by each successful
	 * load.
	 */
	private List<VoteBean> infolist;
	private VoteAdapter mAdapter;
	/**
	 * Practice key; initData overwrites it from the intent, so a missing extra leaves it null, and
	 * then both the load and the write button do nothing.
	 */
	private String pk_exer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.fragment_list);
		setPageTitle(R.string.shixirizhi);
		setLeftBackground(R.drawable.zjt);
		setRightText("写日志");
	}

	@Override
	public void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.list_refresh);
		listView = refreshListView.getRefreshableView();
		ColorDrawable sage = new ColorDrawable(getResources().getColor(
				R.color.divider_color));
		listView.setDivider(sage);
		listView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.h_1dp));
		infolist = new ArrayList<VoteBean>();
		mAdapter = new VoteAdapter(VoteListActivity.this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads infolist at the position the ListView reports, so the adapter is taken to
				// show infolist in the same order.
				VoteBean bean = infolist.get(position);
				// Request code 1 is used for the detail and 0 for writing; onActivityResult
				// ignores the code, so either screen returning RESULT_OK triggers a reload.
				startActivityForResult(new Intent(VoteListActivity.this,
						VoteDetailActivity.class).putExtra("pk_exer_work",
						bean.getPk_log()), 1);
			}
		});
	}

	@Override
	public void initData() {

		pk_exer = getIntent().getStringExtra("pk_exer");
		if (!TextUtils.isEmpty(pk_exer)) {
			RequestListener listener = new RequestListener() {

				@Override
				public void successBack(Object object) {
					List<VoteBean> list = (List<VoteBean>) object;
					// Clearing first makes each load replace the list rather than append to it; a
					// null or empty reply leaves the list empty, and the adapter is then given an
					// empty list.
					if (infolist != null) {
						infolist.clear();
					}
					if (list != null && list.size() > 0) {
						for (VoteBean vb : list) {
							infolist.add(vb);
						}
					}

					// The same infolist instance is passed on every load.
					mAdapter.setList(infolist);
				}

				@Override
				public void failBack(Object object) {

				}
			};
			GetVoteListRequest request = new GetVoteListRequest(this, listener);
			request.setPk_exer(pk_exer);
			request.startRequest();
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		// 发布日志
		if (!TextUtils.isEmpty(pk_exer)) {
			startActivityForResult(
					new Intent(this, AddVoteActivity.class).putExtra("pk_exer",
							pk_exer), 0);
		}
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh repeats the full load, with no paging, while onPull does nothing.
		initData();
	}

	@Override
	public void onPull() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:// 刷新状态
			initData();
			break;
		}
	}

}
