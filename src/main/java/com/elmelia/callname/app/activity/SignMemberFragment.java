/*
 * Shows a paged, pull-to-refresh list of sign records for one rally, filtered by a status; both
 * values come in through getInstance arguments. initView builds the list and adapter, and initData
 * starts the first request only while no page has loaded. getData asks for page + 1. A reply of at
 * least 15 rows advances page and shows a "get more" footer that calls getData again, while a
 * shorter reply removes the footer. onRefresh clears the rows, resets page and increases
 * requestSeq, so replies to earlier requests are ignored.
 */
package com.elmelia.callname.app.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ActivitySignBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.adapter.SignMemberAdapter;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.activity.ActivityRallySignList;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SignMemberFragment extends BaseFragment implements
		PullToRefreshListener {
	/**
	 * Argument keys written by getInstance and read back in onCreate.
	 */
	private static final String PK_ANLAXY_RALLY = "pk_anlaxy_rally";
	private static final String STATUS = "status";
	
	public SignMemberAdapter adapter = null;
	private List<ActivitySignBean> mDataList = null;

	/**
	 * Last page fully loaded. 0 means none, which lets initData start the first load.
	 */
	private int page = 0;
	/**
	 * Only onRefresh changes this. Each request remembers the value it started with and drops its
	 * reply if a refresh happened since.
	 */
	private int requestSeq = 0;
	private ListView listView;
	private PullToRefreshListView refresh_list;
	private String pk_anlaxy_rally;
	private String status;

	public static SignMemberFragment getInstance(String pk_anlaxy_rally,String status) {

		SignMemberFragment sf = new SignMemberFragment();
		Bundle bundle = new Bundle();
		bundle.putString(PK_ANLAXY_RALLY, pk_anlaxy_rally);
		bundle.putString(STATUS, status);
		sf.setArguments(bundle);
		return sf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must have been set through getInstance. Both values are sent with every
		// request.
		pk_anlaxy_rally = getArguments().getString(PK_ANLAXY_RALLY);
		status = getArguments().getString(STATUS);
	}

	@Override
	protected void initData() {
		// The first load runs only while page is 0, so calls after a page has loaded start no
		// request. onRefreshStart shows the refresh state while it runs.
		if(page == 0)
		{
			getData();
			refresh_list.onRefreshStart();	
		}
	}

	@Override
	protected void initView() {

		refresh_list = (PullToRefreshListView) view
				.findViewById(R.id.list_refresh);
		refresh_list.setPullToRefreshListener(this);
		listView = refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_5dp));

		// Rows collect here across pages; getData appends to this list and onRefresh empties it.
		mDataList = new ArrayList<ActivitySignBean>();
		adapter = new SignMemberAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(mDataList!=null&&mDataList.size()>0)
				{
				}
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_list;
	}

	public void getData() {
		// Example: with page 1 loaded, this asks for page 2. page becomes 2 only if that reply
		// holds 15 or more rows.
		final int nextPage = page + 1;
		// getData does not change the sequence itself, so footer loads reuse the current value.
		final int seq = requestSeq;
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				if (seq != requestSeq) {
					return;
				}

				List<ActivitySignBean> list = (List<ActivitySignBean>) object;
				// A null or empty response removes the footer and shows the rows loaded so far
				// (none after a refresh).
				if (list != null && list.size() > 0) {
					for (ActivitySignBean bean : list)
						mDataList.add(bean);
					adapter.setList(mDataList);
					// 15 rows count as a full page, so more may exist and the footer is added or
					// reset.
					if (list.size() >= 15) {
						page = nextPage;
						addListBottomView();
					} else {
						removeListBottom();
					}
				} else {
					adapter.setList(mDataList);
					removeListBottom();
				}
				refresh_list.onRefreshComplete();
			}

			@Override
			public void failBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				// When a footer is present, resetting it hides the spinner so the same page can be
				// retried; page is unchanged.
				if (bottomView != null)
					addListBottomView();
				refresh_list.onRefreshComplete();
			}
		};
		ActivityRallySignList request = new ActivityRallySignList(getActivity(), listener);
		request.setPk_anlaxy_rally(pk_anlaxy_rally);
		// The status argument is sent as the sign status for the requested records.
		request.setSign_status(status);
		request.setPage_num(nextPage);
		request.startRequest();
	}

	@Override
	public void onRefresh() {
		// Clearing the list and resetting page make the refresh reload from page 1 into an empty
		// list.
		if (mDataList != null)
			mDataList.clear();
		page = 0;
		// Increasing the sequence before the new request makes any reply still pending from before
		// the refresh be ignored.
		requestSeq++;
		getData();
	}

	@Override
	public void onPull() {

	}

	private View bottomView;
	private TextView bottomTextView;
	private ProgressBar bottomProgressBar;

	// 控制滑动到底部
	private void addListBottomView() {
		// The footer is inflated and attached when none is shown (removeListBottom drops it).
		// Later calls only reset its text and spinner.
		if (bottomView == null) {
			bottomView = View.inflate(getActivity(),
					R.layout.listview_bottom_get_more_layout, null);
			((RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl)).setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView) bottomView .findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar = (ProgressBar) bottomView .findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A visible spinner means a request is running, so further taps are ignored
					// until a reply resets the footer.
					if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
						bottomTextView .setText(getResources().getString(R.string.get_data_ing));
						bottomProgressBar.setVisibility(View.VISIBLE);
						getData();
					}
				}
			});
			// Added only while bottomView is null. removeListBottom clears it, so a later full
			// page builds a new footer.
			listView.addFooterView(bottomView);
		} else {
			bottomTextView .setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Called when a reply holds fewer than 15 rows or none. Nulling bottomView also stops failBack
	 * from resetting a removed footer.
	 */
	private void removeListBottom() {
		if (bottomView != null) {
			listView.removeFooterView(bottomView);
			bottomView = null;
		}
	}

}
