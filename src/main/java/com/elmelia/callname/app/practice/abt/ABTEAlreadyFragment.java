/*
 * Lists trip requests returned by PAttendanceAbtListRequest, sent with or set to "1", in a
 * pull-to-refresh list, and opens ABTDetailActivity for a tapped row. initData both loads the list
 * and serves as the refresh action, so a pull repeats the same request.
 */
package com.elmelia.callname.app.practice.abt;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.app.practice.PABTBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.practice.PAttendanceAbtListRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.NoDoubleItemClickListener;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.UIUtil;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ABTEAlreadyFragment extends BaseFragment implements  PullToRefreshListener {

	private PullToRefreshListView pullToRefreshListView;
	private ABTListAdapter mAdapter;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced, then notifyDataSetChanged is called.
	 */
	private List<PABTBean> mData = new ArrayList<PABTBean>();

	/**
	 * Returns a new fragment on every call; it carries no arguments.
	 */
	public static ABTEAlreadyFragment getInstance() {
		return new ABTEAlreadyFragment();
	}

	@Override
	protected void initView() {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.abt_examine_list);
		pullToRefreshListView.setPullToRefreshListener(this);
		pullToRefreshListView.setMaxPullDistance(300);
		pullToRefreshListView.setBackgroundColor(AlUtils.getResColor(R.color.color_e6e9e8));
		pullToRefreshListView.getHeaderLayout().setHeaderImage(R.drawable.pulltorefresh_down_arrow_gray);
		pullToRefreshListView.getHeaderLayout().setTextColor(0xb2000000);
		pullToRefreshListView.getHeaderLayout().setProgressAnimStyle(R.drawable.anim_dialog_progress_gray);
		ListView mListView = pullToRefreshListView.getRefreshableView();
		mListView.setDivider(new ColorDrawable(0xffd2d2d2));
		mListView.setDividerHeight(Tools.dipToPixel(1));
		mAdapter = new ABTListAdapter(getActivity(), mData, R.layout.abt_examine_item);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new NoDoubleItemClickListener() {
			
			@Override
			public void NoDoubleItemClickListener(AdapterView<?> parent, View v,
					int position, long id) {
				// Passing "is" as false opens the detail without making the agree and refuse views
				// visible.
				startActivity(new Intent(getActivity(), ABTDetailActivity.class)
								.putExtra("pk_abt", mData.get(position).getPk_anlaxy_abt())
								.putExtra("is", false));
			}
		});
	}

	@Override
	protected void initData() {
		// The dialog is shown for pull refreshes too, because onRefresh calls this same method.
		UIUtil.showProgressDialog(getActivity());
		PAttendanceAbtListRequest request = new PAttendanceAbtListRequest(getActivity(), new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				// An empty result empties the list, while failBack keeps the old rows.
				List<PABTBean> list = (List<PABTBean>)object;
				mData.clear();
				mData.addAll(list);
				mAdapter.notifyDataSetChanged();
				// The refresh indicator is reset here on success and also on failure,
				// together with the progress dialog.
				pullToRefreshListView.onRefreshComplete();
				UIUtil.dismissProgressDialog();
			}
			
			@Override
			public void failBack(Object object) {
				pullToRefreshListView.onRefreshComplete();
				UIUtil.dismissProgressDialog();
			}
		});
		request.setOr("1");
		request.startRequest();
	}

	@Override
	public int getLayout() {
		return R.layout.abt_examine_fragment;
	}

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onPull() {
	}

}
