/*
 * Shows the leave records returned by a LeaveRecordRequest of type 2 in a pull-to-refresh list,
 * and opens ApplyLeaveActivity for a tapped record. initView wires the views and also sends the
 * request, and onResume and onRefresh both call it, so each resume or pull builds a new adapter
 * and reloads. The success callback replaces the shared data list, hands it to the adapter and
 * sets the item click handler that reads from that same list. Both callbacks end the pull header's
 * refreshing state.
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
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AlreadyExamineFragment extends BaseFragment implements PullToRefreshListener {
	private ExamineAdapter mExamineAdapter;
    private ListView mListView;
	private PullToRefreshListView pullToRefreshView;
	/**
	 * Holds the records from the latest successful load; item clicks index into it by position, so
	 * it must match what the adapter was given.
	 */
	private List<LeaveBean> data = new ArrayList<LeaveBean>();
	
	public static AlreadyExamineFragment getInstance(){
		AlreadyExamineFragment instance = new AlreadyExamineFragment();
		return instance;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		pullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.examine_list);
		pullToRefreshView.setPullToRefreshListener(this);
		pullToRefreshView.setMaxPullDistance(300);
		pullToRefreshView.setBackgroundColor(getResources().getColor(R.color.color_e6e9e8));
		pullToRefreshView.getHeaderLayout().setHeaderImage(R.drawable.pulltorefresh_down_arrow_gray);
		pullToRefreshView.getHeaderLayout().setTextColor(0xb2000000);
		pullToRefreshView.getHeaderLayout().setProgressAnimStyle(R.drawable.anim_dialog_progress_gray);
        mListView = pullToRefreshView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(0xffd2d2d2));
        mListView.setDividerHeight(Tools.dipToPixel(1.0F));
		mExamineAdapter = new ExamineAdapter(getActivity(),2);
        mListView.setAdapter(mExamineAdapter);
		try{
			RequestListener requestListener = new RequestListener() {
				@Override
				public void successBack(Object object) {
					// Unchecked cast: a result of any other type fails here with a
					// ClassCastException.
					data = (List<LeaveBean>) object;
					mExamineAdapter.setListData(data);
					// The click listener is set only after a load succeeds, so rows cannot be
					// opened before that. It reads the field at click time, so position 0 is the
					// first record of the latest load.
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
								int paramInt, long paramLong) {
							gotoActivity(data.get(paramInt));
						}
					});
					// Ends the refreshing state whether this load came from a pull or from
					// onResume.
					pullToRefreshView.onRefreshComplete();
				}
				@Override
				public void failBack(Object object) {
					pullToRefreshView.onRefreshComplete();
					Tools.Toast("加载失败，请稍后重试", false);
				}
			};
			LeaveRecordRequest request = new LeaveRecordRequest(getActivity(), requestListener);
			request.setType(2);
			request.startRequest();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * The record's code goes to the next screen under the key pk_anlaxy_leave.
	 */
	private void gotoActivity(LeaveBean bean){
		Intent it = new Intent(getActivity(),ApplyLeaveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("pk_anlaxy_leave", bean.getCode());
		it.putExtras(bundle);
		startActivityForResult(it,2);
	}

	@Override
	public int getLayout() {
		return R.layout.examine_fragment;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning from ApplyLeaveActivity resumes this fragment, so the list is fetched again.
		initView();
	}

	@Override
	public void onPull() {
	}

	@Override
	public void onRefresh() {
		// The old records are cleared first. initView then gives the list a fresh adapter without
		// data, so after a failed reload the list shows empty until a later load succeeds.
		data.clear();
		initView();
	}

}
