/*
 * Lists leave records of request type 1 in a pull-to-refresh list. Tapping a record logs an
 * analytics event and opens the leave application screen with that record's code. The request is
 * sent from initView, not initData (which is empty). Because onRefresh clears the list and calls
 * initView again, each pull rebinds the views, builds a new adapter and sends a new request.
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.source.LeaveBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.ExamineAdapter;
import com.elmelia.callname.source.ApplyLeaveActivity;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.source.LeaveRecordRequest;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核
 * 
 */
public class ExamineFragment extends BaseFragment implements PullToRefreshListener {
	private ListView mListView;
	private ExamineAdapter mExamineAdapter;
	private List<LeaveBean> data = new ArrayList<LeaveBean>();
	private PullToRefreshListView pullToRefreshListView;

	/**
	 * Returns a fresh instance with no arguments set.
	 */
	public static ExamineFragment getInstance() {
		ExamineFragment newFragment = new ExamineFragment();
		return newFragment;
	}


	@Override
	protected void initData() {
	

	}
	
	@Override
	public void initView() {
		// view is the root inflated from getLayout, so the ids looked up here must exist in
		// examine_fragment.
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.examine_list);
		pullToRefreshListView.setPullToRefreshListener(this);
		pullToRefreshListView.setMaxPullDistance(300);
		pullToRefreshListView
				.setBackgroundColor(getResources().getColor(R.color.color_e6e9e8));
		pullToRefreshListView.getHeaderLayout().setHeaderImage(R.drawable.pulltorefresh_down_arrow_gray);
		pullToRefreshListView.getHeaderLayout().setTextColor(0xb2000000);
		pullToRefreshListView.getHeaderLayout().setProgressAnimStyle(R.drawable.anim_dialog_progress_gray);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setDivider(new ColorDrawable(0xffd2d2d2)); // 设置Item以上默认的灰色
		mListView.setDividerHeight(1);
		// A new adapter is created on every pass through initView, including each refresh.
		mExamineAdapter = new ExamineAdapter(getActivity(),1);
		mListView.setAdapter(mExamineAdapter);
		try {
			RequestListener requestListener = new RequestListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void successBack(Object object) {
					// The click listener reads the data field when a row is tapped, so it indexes
					// whichever list arrived last.
					data = (List<LeaveBean>) object;
					mExamineAdapter.setListData(data);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							gotoActivity(data.get(position));
						}
					});
					// The pull-to-refresh state ends once a response has been handled, whether it
					// succeeded or failed.
					pullToRefreshListView.onRefreshComplete();
				}

				@Override
				public void failBack(Object object) {
					// Ending the refresh before the toast also stops the spinner when loading
					// fails.
					pullToRefreshListView.onRefreshComplete();
					Tools.Toast("加载失败，请稍后重试", false);
				}
			};
			LeaveRecordRequest leaveRecordRequst = new LeaveRecordRequest(getActivity(), requestListener);
			leaveRecordRequst.setType(1);
			leaveRecordRequst.startRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The analytics event is recorded before the screen opens, and the record code is passed under
	 * the "pk_anlaxy_leave" key.
	 */
	private void gotoActivity(LeaveBean leaveBean) {
		MobclickAgent.onEvent(getActivity(), "application_for_leave");
		Intent intent = new Intent(getActivity(), ApplyLeaveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("pk_anlaxy_leave", leaveBean.getCode());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.examine_fragment;
	}

	@Override
	public void onRefresh() {
		// Clearing empties the list object that came from the last response before initView
		// reloads everything.
		data.clear();
		initView();
	}
	@Override
	public void onPull() {
		
	}


	
	@Override
	public void onResume() {
		super.onResume();
	}
}
