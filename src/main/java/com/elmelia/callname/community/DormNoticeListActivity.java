/*
 * Shows a pull-to-refresh list of dorm notices loaded from the server one page at a time. initData
 * loads page 1. Pulling down resets the page field to 1 and pulling up increments it, and both go
 * through requestListData. Its callback replaces the list on page 1, appends on later pages and
 * tells the footer whether more data remains.
 */
package com.elmelia.callname.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.community.DormNoticeBean;
import com.elmelia.callname.R;
import com.elmelia.callname.community.adapter.DormNoticeListAdapter;
import com.elmelia.request.community.GetDormNoticeListRequest;
import com.elmelia.util.PullToRefresh;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：考勤通知列表
 */

public class DormNoticeListActivity extends BaseActivity{

	/**
	 * Page size expected from the server; a reply with fewer items marks the end of the list.
	 */
	public final static int PAGE_SIZE = 10;//一页数据


	private PullToRefresh mPullToRefresh;

	private DormNoticeListAdapter mAdapter;
	private List<DormNoticeBean> mData = new ArrayList<>();;
	/**
	 * Page most recently requested, starting at 1; load-more increments it before sending and a
	 * failed load rolls it back.
	 */
	private int page = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_dorm_notice_list_layout);
		setPageTitle("考勤修改列表");
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		mPullToRefresh = (PullToRefresh) findViewById(R.id.dorm_notice_list_pull_refresh);
		ListView listView = mPullToRefresh.getListView();
		if (listView!=null){
			listView.setDividerHeight(0);
		}
		mAdapter = new DormNoticeListAdapter(this,mData, R.layout.kktx_adapter);
		mPullToRefresh.setAdapter(mAdapter);
		mPullToRefresh.setOnRefreshCallback(new PullToRefresh.OnRefreshCallback() {
			@Override
			public void onPullDownRefresh() {
				//下拉刷新触发
				page = 1;
				requestListData(page);
			}

			@Override
			public void onLoadMoreRefresh() {
				//上拉加载触发
				page++;
				requestListData(page);

			}
		});

	}

	@Override
	public void initData() {

		requestListData(page);
	}

	private void requestListData(final int page) {
		UIUtil.showProgressDialog(this);
		RequestListener listener=new RequestListener() {
			@Override
			public void successBack(Object object) {
				UIUtil.dismissProgressDialog();
				mPullToRefresh.finishRefresh();
				List<DormNoticeBean> temp = (List<DormNoticeBean>) object;
				if (temp!=null&&temp.size()>0){
					// Only a page-1 result replaces the rows, so a pull-down refresh drops the old
					// rows while load-more appends.
					if (page==1){
						mData.clear();
					}
					mData.addAll(temp);
					mAdapter.notifyDataSetChanged();
					// A full page of 10 leaves loading open, while for example 7 items puts the
					// footer in the same finished state as an empty reply.
					mPullToRefresh.setFooterStatus(temp.size()>=PAGE_SIZE?false:true);
				}else {
					//加载完毕
					mPullToRefresh.setFooterStatus(true);
				}
			}

			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
				// The parameter is the page this request asked for, and the field may have moved
				// on since. Rolling back only when they still match means a failed page 3 sets the
				// field back to 2, so the next load-more asks for 3 again; a failed page 1 leaves
				// it at 1.
				if (page > 1 && DormNoticeListActivity.this.page == page) {
					DormNoticeListActivity.this.page--;
				}
				mPullToRefresh.finishRefresh();
			}
		}		;
		GetDormNoticeListRequest request = new GetDormNoticeListRequest(this,listener);
		request.setPage(""+page);
		request.startRequest();

	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		this.finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

}
