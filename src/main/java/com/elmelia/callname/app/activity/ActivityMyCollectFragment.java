/*
 * Lists the activities the user has collected, fetched page by page into mDataList and shown
 * through ActivityAdapter. getData asks for page + 1. Its callback appends the rows, advances page
 * only when 15 or more arrive, and adds or drops a tap-to-load-more footer. Pull-to-refresh clears
 * the list, resets page and bumps requestSeq so that late replies from older requests are
 * discarded. Tapping a row opens ActivityDeatil with type 1 and that row's activity id.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.adapter.ActivityAdapter;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.activity.ActivityRallyCollectedList;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

// 我的收藏
public class ActivityMyCollectFragment extends BaseFragment implements
		PullToRefreshListener{
	private ListView listView;
	private PullToRefreshListView refresh_list;
	public ActivityAdapter adapter = null;
	private List<ActivityBean> mDataList = null;
	/**
	 * Last page that came back full. It stays 0 until then, and the next request asks for page +
	 * 1.
	 */
	private int page=0;
	/**
	 * Bumped by onRefresh. Callbacks whose captured value differs from it are ignored.
	 */
	private int requestSeq = 0;
	// bottom listView
			private View bottomView;
			private ProgressBar bottomProgressBar;
			private TextView bottomTextView;

	public static ActivityMyCollectFragment getInstance() {
		ActivityMyCollectFragment f = new ActivityMyCollectFragment();

		return f;
	}
	@Override
	protected void initData() {
		// Starts the first load only while no full page has arrived yet, and onRefreshStart then
		// shows the refresh indicator for that load.
		if(page==0){
			getData();
			refresh_list.onRefreshStart();
		}
	}
	@Override
	protected void initView() {
		refresh_list = (PullToRefreshListView) this.view.findViewById(R.id.list_refresh);
		refresh_list.setPullToRefreshListener(this);
		listView  = refresh_list.getRefreshableView();
		 listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));  
	     listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_5dp)); 
		mDataList = new ArrayList<ActivityBean>();
		adapter = new ActivityAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The guard skips taps while the list is empty, for example after a refresh has
				// cleared it and before the reply arrives.
				if (mDataList != null && mDataList.size() > 0) {
					ActivityBean bacticityBean = mDataList.get(position);
					startActivity(new Intent(getActivity(), ActivityDeatil.class).putExtra("type", 1)
							.putExtra("pk_anlaxy_rally",bacticityBean.getPk_anlaxy_rally()));
				}
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_list;
	}
	/**
	 * 获取数据
	 */
	public void getData(){
		// Page and generation are captured per request, so the callback applies to this request
		// even if onRefresh runs in the meantime.
		final int nextPage = page + 1;
		final int seq = requestSeq;
		RequestListener requestListener = new RequestListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void successBack(Object result) {
				if (seq != requestSeq) {
					return;
				}
				List<ActivityBean> datas = (List<ActivityBean>) result;
				// The spinner stops before the rows are handled. Stale replies return early
				// without touching it, because the newer request will stop it.
				refresh_list.onRefreshComplete();
				// A null or empty reply keeps the current rows and removes the footer, since there
				// is nothing more to load.
				if (datas != null&& datas.size() > 0) {
					for (ActivityBean dataObject : datas) {
						mDataList.add(dataObject);
					}
					adapter.setList(mDataList);

					// A full page advances page and keeps the footer. For example, 15 rows from
					// page 1 set page to 1 so the next tap asks for page 2, while 9 rows leave
					// page unchanged and drop the footer.
					if (datas.size() >= 15) { // full
						page = nextPage;
						addListBottomView();
					} else {
						removeListBottom();
					}
				} else {
					adapter.setList(mDataList);
					removeListBottom();
				}
			}
			
			@Override
			public void failBack(Object failException) {
				if (seq != requestSeq) {
					return;
				}
				refresh_list.onRefreshComplete();
				// The footer is reset to idle and page is unchanged, so a tap retries the same
				// page.
				if (bottomView != null) {
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		};
		ActivityRallyCollectedList request = new ActivityRallyCollectedList(getActivity(), requestListener);
		// Both filters are sent as empty strings, and only the page number varies between
		// requests.
		request.setPk_rally_type("");
		request.setRally_status("");
		request.setPage_num(nextPage);
		request.startRequest();
	}
	@Override
	public void onRefresh() {
		if (mDataList != null) {
			mDataList.clear();
		}
		page=0;
		// Invalidates in-flight replies before reloading from page 1.
		requestSeq++;
		getData();
	}
	@Override
	public void onPull() {
		
	}
	/***
	 * add list view bottom view
	 */
	private void addListBottomView() {
		// The footer is inflated and added when absent. Later calls only reset its text and hide the
		// progress bar.
		if (null == bottomView) {
			bottomView = View.inflate(getActivity(), R.layout.listview_bottom_get_more_layout, null);
			RelativeLayout rl = (RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl);
			rl.setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
						bottomTextView.setText(getResources().getString(R.string.get_data_ing));
						bottomProgressBar.setVisibility(View.VISIBLE);
						getData();
					}
				}
			});
			listView.addFooterView(bottomView);
		} else {
			bottomTextView.setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar.setVisibility(View.INVISIBLE);
		}
	}
	private void removeListBottom() {
		if (bottomView != null) {
			listView.removeFooterView(bottomView);
			// Clearing the reference makes the next addListBottomView inflate and attach a fresh
			// footer, instead of only resetting this detached one.
			bottomView = null;
		}
	}
}
