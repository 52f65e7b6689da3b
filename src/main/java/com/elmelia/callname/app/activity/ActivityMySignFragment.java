/*
 * Shows the user's signed-up activities in a pull-to-refresh list. Pages come from
 * ActivityRallyMyJoinList and are appended to mDataList, which the adapter displays. A pull clears
 * the list, resets page and bumps requestSeq, so responses to earlier requests are dropped. A
 * response of 15 or more items adds a footer whose tap loads the next page, while a shorter or
 * empty one removes the footer. Tapping a row opens ActivityDeatil with type 3 and that row's key.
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
import com.elmelia.request.app.activity.ActivityRallyMyJoinList;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动多个页签中的一个页签布局
 */
public class ActivityMySignFragment extends BaseFragment implements PullToRefreshListener {
	private PullToRefreshListView refresh_list;
	private ListView listView;
	// listview的底部view
	private View bottomView;
	private TextView bottomTextView;
	private ProgressBar bottomProgressBar;

	public ActivityAdapter adapter = null;
	/**
	 * Holds every loaded row in display order; the adapter is handed this same list through
	 * setList after each change.
	 */
	private List<ActivityBean> mDataList = null;
	// 已加载的页数
	private int page = 0;
	/**
	 * Generation counter: each request captures its value, and a response whose captured value no
	 * longer matches is ignored.
	 */
	private int requestSeq = 0;

	public static ActivityMySignFragment getInstance() {
		ActivityMySignFragment f = new ActivityMySignFragment();
		return f;
	}

	@Override
	protected void initData() {
		// page only advances when a response brings 15 or more items, so this first load runs
		// whenever no full page has yet been recorded.
		if (page == 0) {
			getData();
			refresh_list.onRefreshStart();
		}
	}

	@Override
	protected void initView() {
		refresh_list = (PullToRefreshListView) view.findViewById(R.id.list_refresh);
		refresh_list.setPullToRefreshListener(this);

		listView = refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_8dp));
		mDataList = new ArrayList<ActivityBean>();
		adapter = new ActivityAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				// The position is used directly as an index into mDataList, so rows and list
				// entries must stay in the same order.
				if (mDataList != null && mDataList.size() > 0) {
					ActivityBean bean = mDataList.get(position);
					startActivity(new Intent(getActivity(), ActivityDeatil.class).putExtra("type", 3).putExtra(
							"pk_anlaxy_rally", bean.getPk_anlaxy_rally()));
				}
			}
		});
		// The adapter shares mDataList, so later appends show after each setList call.
		adapter.setList(mDataList);

	}

	@Override
	public int getLayout() {
		return R.layout.fragment_list;
	}

	public void getData() {
		// The page number is derived, not advanced here, so a failed or short load asks for the
		// same page again; after page 2 succeeded, the next request is page 3.
		final int nextPage = page + 1;
		// Captured so the callbacks below can tell whether a refresh happened after this request
		// was sent.
		final int seq = requestSeq;
		RequestListener listener = new RequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void successBack(Object object) {
				// A refresh since this request makes its result stale, so it must not be appended
				// to the cleared list.
				if (seq != requestSeq) {
					return;
				}
				List<ActivityBean> list = (List<ActivityBean>) object;
				if (list != null && list.size() > 0) {
					for (ActivityBean bean : list) {
						mDataList.add(bean);
					}
					adapter.setList(mDataList);
					// With 15 items, page becomes nextPage and the footer appears; with 7, page
					// stays as it was and the footer is removed.
					if (list.size() >= 15) {// 满15条，显示获取更多
						page = nextPage;
						addListBottomView();
					} else {
						removeListBottom();
					}
				} else {
					// An empty result still refreshes the adapter, which matters after a pull
					// cleared the list, and drops the footer.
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
				refresh_list.onRefreshComplete();
				// After a failure the footer returns to its idle text and hidden spinner, so it
				// can be tapped again.
				if (bottomView != null) {
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		};
		ActivityRallyMyJoinList request = new ActivityRallyMyJoinList(getActivity(), listener);
		// Empty type and status values are sent as the filters for this list.
		request.setPk_rally_type("");
		request.setRally_status("");
		request.setPage_num(nextPage);
		request.startRequest();
	}

	@Override
	public void onRefresh() {
		if (mDataList != null)
			mDataList.clear();
		page = 0;
		// Bumped before getData so the new request captures the new value and older responses fail
		// the check.
		requestSeq++;
		getData();

	}

	@Override
	public void onPull() {

	}

	/**
	 * 添加为更多数据
	 */
	private void addListBottomView() {
		// The footer is inflated and attached when none is attached; later calls only reset its
		// text and spinner for the next tap.
		if (bottomView == null) {
			bottomView = View.inflate(getActivity(), R.layout.listview_bottom_get_more_layout, null);
			((RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl))
					.setBackgroundColor(0xFFE3E3E3);
			bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			bottomView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A visible spinner means a load is running, so repeated taps are ignored
					// until addListBottomView or a failure resets it.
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

	/**
	 * 移除数据加载状态
	 */
	private void removeListBottom() {
		if (bottomView != null) {
			// Nulling the field lets a later full page inflate and attach a fresh footer.
			listView.removeFooterView(bottomView);
			bottomView = null;
		}
	}

}
