/*
 * Shows a paged list of activities with audit status "0", fetched with ActivityRallyAddList and no
 * type or status filter, and opens the detail screen for a tapped row. getData asks for page + 1
 * and captures requestSeq. Only onRefresh clears the rows and bumps the sequence, so replies to
 * requests sent before a refresh are dropped. A reply of 15 or more rows advances page and keeps a
 * tap-to-load footer; a shorter reply removes it.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.adapter.ActivityAdapter;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.activity.ActivityRallyAddList;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityWaitAduitFragment extends BaseFragment implements PullToRefreshListener{
	
	private PullToRefreshListView refresh_list;
	private ListView listView;

	public ActivityAdapter adapter = null;
	private List<ActivityBean> mDataList = null;
	
	/**
	 * Plain factory: returns a new fragment with no arguments set.
	 */
	public static ActivityWaitAduitFragment getInstance() {
		ActivityWaitAduitFragment f = new ActivityWaitAduitFragment();
		return f;
	}


	/**
	 * Loads only while page is 0, before any full page has been accepted, so a repeat call after
	 * paging does not reload from page 1.
	 */
	@Override
	protected void initData() {
		if (page != 0) {
		} else {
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
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_5dp));

		mDataList = new ArrayList<ActivityBean>();
		adapter = new ActivityAdapter(getActivity());
		listView.setAdapter(adapter);
		

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes mDataList directly. Unlike the sign-up list, only the row key
				// is sent to the detail screen.
				if(mDataList != null && mDataList.size() > 0){
					startActivity(new Intent(getActivity() , ActivityDeatil.class)
					.putExtra("pk_anlaxy_rally", mDataList.get(position).getPk_anlaxy_rally()));
				}
				
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_list;
	}

	/**
	 * Last page accepted as full; the next request asks for page + 1.
	 */
	private int page = 0;
	/**
	 * Only onRefresh changes this. Each getData captures it, and the reply is dropped if a refresh
	 * has happened since.
	 */
	private int requestSeq = 0;

	/**
	 * 得到数据列表
	 */
	public void getData() {

		final int nextPage = page + 1;
		final int seq = requestSeq;
		RequestListener listener = new RequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void successBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				// 审核状态列表
				List<ActivityBean> list = (List<ActivityBean>) object;
				
				// A null or empty reply keeps the rows loaded so far (none after a refresh) and
				// removes the footer.
				if(list != null && list.size() > 0){

					for (ActivityBean bean : list) {
						mDataList.add(bean);
					}
					
					adapter.setList(mDataList);

	                // Example: with page at 0, a reply of 15 rows sets page to 1, so the footer's
	                // next tap asks for page 2. A reply of 10 rows leaves page at 0 and removes
	                // the footer.
	                if (list.size() >= 15) {
	                    page = nextPage;
	                    addListBottomView();
	                } else {
	                    removeListBottom();
	                }
	                
				}else{
					// Handing the list over here makes a refresh that returned nothing show an
					// emptied list.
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
				// A non-null bottomView means the footer is attached, since removal nulls it. A
				// failed load-more is set back to idle so it can be tapped again.
				if (bottomView != null) {
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
				refresh_list.onRefreshComplete();
			}
		};
		

		ActivityRallyAddList request = new ActivityRallyAddList(getActivity(), listener);
		
		// Only the audit status filter is set; type and status are sent empty.
		request.setPk_rally_type("");
		request.setRally_status("");
		request.setAudit_status("0");
		request.setPage_num(nextPage);
		request.startRequest();

		
	}

	
	@Override
	public void onRefresh() {
		// 刷新

		if(mDataList != null){
			// Unlike the sign-up list, rows are cleared at once, before the new reply arrives.
			mDataList.clear();
		}

		page = 0;
		// Bumping the sequence makes any reply still awaited from before the refresh stale.
		requestSeq++;
		
		getData();

	}

	@Override
	public void onPull() {

	}
	

	
	private View bottomView;
	private TextView bottomTextView;
	private ProgressBar bottomProgressBar;
	
    private void addListBottomView() {
        if (bottomView == null) {
            bottomView = View.inflate(getActivity(), R.layout.listview_bottom_get_more_layout, null);
            ((RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl))
                    .setBackgroundColor(0xffe3e3e3);
            bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
            bottomProgressBar.setVisibility(View.INVISIBLE);
            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A visible spinner marks a load in flight, so repeat taps send no extra
                    // request.
                    if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
                        bottomTextView.setText(getResources().getString(R.string.get_data_ing));
                        bottomProgressBar.setVisibility(View.VISIBLE);
                        getData();
                    }
                }
            });
            listView.addFooterView(bottomView);
        } else {
            // No re-attach is needed here, because a non-null footer is still attached.
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void removeListBottom() {
        if (bottomView != null) {
        	listView.removeFooterView(bottomView);
        	// Dropping the reference makes the next addListBottomView inflate and attach a fresh
        	// footer. This keeps bottomView non-null exactly while the footer is attached.
        	bottomView = null;
        }
    }

}
