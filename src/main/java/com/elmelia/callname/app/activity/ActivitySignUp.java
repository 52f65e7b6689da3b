/*
 * Shows a paged list of activities fetched with ActivityRallyList, filtered by a type and a status
 * picked from two drop-down popups, and opens a detail screen for a tapped row. Every load goes
 * through getData. A cleared load (pull-to-refresh or a new filter) asks for page 1 and bumps
 * requestSeq. A load-more asks for page + 1 under the current sequence, so a reply whose captured
 * sequence no longer matches is dropped. The page counter advances only when a reply holds 15 or
 * more rows, and the same test decides whether the tap-to-load footer stays attached. The filter
 * fields are read when each request is built.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityBean;
import com.elmelia.bean.app.ActivityStatus;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.adapter.ActivityAdapter;
import com.elmelia.callname.app.activity.adapter.PopupWindowAdapter;
import com.elmelia.request.app.activity.ActivityRallyList;
import com.elmelia.request.app.activity.ActivityRallyTypeList;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivitySignUp extends BaseActivity implements PullToRefreshListener {

	private PullToRefreshListView list_refresh;
	private ListView listView;
	/**
	 * Rows shown so far, in load order. The adapter is handed this same list after each reply, and
	 * row taps index into it by position.
	 */
	private List<ActivityBean> infolist;
	private ActivityAdapter mAdapter;
    /**
     * Last page number accepted as full. At 0 no full page has arrived yet, so the next load-more
     * requests page 1.
     */
    private int page = 0;
    /**
     * Each cleared load bumps this. A reply carrying an older value is ignored, so a slow earlier
     * page cannot mix into a refreshed or refiltered list.
     */
    private int requestSeq = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_to_sign_up);
		setLeftBackground(R.drawable.zjt);
        setPageTitle(R.string.hongdongbm);
        setRightBackground(R.drawable.sousuo);

	}
	
	/**
	 * Type filter sent with each request. It stays null until a type is picked, and the "all"
	 * entry sets it to an empty string.
	 */
	private String pk_rally_type;
	/**
	 * Status filter sent with each request: the string form of the chosen status id, or empty for
	 * the "all" entry.
	 */
	private String rally_status;
	
	private TextView activity_type;
	private TextView activity_status;
	
	public void initView() {
		
		activity_type = (TextView) findViewById(R.id.activity_type);
		activity_type.setOnClickListener(this);
		
		activity_status = (TextView) findViewById(R.id.activity_status);
		activity_status.setOnClickListener(this);
		
		list_refresh = (PullToRefreshListView) findViewById(R.id.list_refresh);
		list_refresh.setPullToRefreshListener(this);

		listView = list_refresh.getRefreshableView();

		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_5dp));
		
		infolist = new ArrayList<ActivityBean>();
		mAdapter = new ActivityAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The guard skips taps while no row has loaded. Otherwise position indexes
				// infolist directly, and the detail screen gets type 2 and the row's key.
				if(infolist != null && infolist.size() > 0){
					ActivityBean bean = infolist.get(position);
					startActivity(new Intent(ActivitySignUp.this , ActivityDeatil.class)
					.putExtra("type", 2)
					.putExtra("pk_anlaxy_rally", bean.getPk_anlaxy_rally()));
				}
			}
		});

	}
	
	/**
	 * Each popup is built on first use and then reused: the first for the type filter, the second
	 * for the status filter.
	 */
	private PopupWindow popupWindow;
	private PopupWindow popupWindow1;
	
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_type:
			
			// Each tap on the type label fetches the type list from the server. The popup is shown
			// or toggled only when the reply arrives, and a failed reply does nothing.
			RequestListener listener = new RequestListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void successBack(Object object) {
					// This local list shadows the row list field. An entry with an empty id is put
					// first, so choosing it clears the type filter.
					List<ActivityStatus> infolist = (List<ActivityStatus>) object;
					
					ActivityStatus all = new ActivityStatus();
					all.setType_status("全部类别");
					all.setActivity_id("");
					infolist.add(0 , all);
					
					showTypeWindow(v , infolist);
					
				}
				
				@Override
				public void failBack(Object object) {
					
				}
			};
			
			ActivityRallyTypeList request = new ActivityRallyTypeList(this, listener);
			request.startRequest();
			
			break;
		case R.id.activity_status:
			
			showStatusWindow(v);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * The first call builds the popup from the given list and shows it below v. Once built, the
	 * popup keeps that first list, and later calls only toggle it: hidden if showing, shown if
	 * hidden.
	 */
	private void showTypeWindow(View v , final List<ActivityStatus> infolist){
		if (popupWindow == null) {
			View covertview = LayoutInflater.from(this).inflate(R.layout.list_popupwindow, null);
			ListView listView = (ListView) covertview.findViewById(R.id.list_pop_up);
			PopupWindowAdapter popupWindowAdapter = new PopupWindowAdapter();
			popupWindowAdapter.setUpDate(infolist, ActivitySignUp.this);
			listView.setAdapter(popupWindowAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Picking an entry stores its id as the type filter and its label under the
					// choose_type preference. It then updates the label text and colour and
					// reloads from page 1.
					String type_status = infolist.get(position).getType_status();
					pk_rally_type = infolist.get(position).getActivity_id();
					ToolsPreferences.setPreferences("choose_type", type_status);
					popupWindow.dismiss();
					activity_type.setText(type_status);
					activity_type.setTextColor(getResources().getColor(R.color.color_00c921));
					
					getData(true);
					
				}
			});

			popupWindow = new PopupWindow(covertview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Returning false lets every touch go on to the popup's normal handling.
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.update();
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(v, 0, 0);
		} else if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(v, 0, 0);
		}
	}
	
	private void showStatusWindow(View v){
		
		// Status entries are rebuilt on each call, but only the first call's list reaches the
		// popup, because later calls reuse popupWindow1.
		final List<ActivityStatus> statusinfo = new ArrayList<ActivityStatus>();
		
		ActivityStatus all = new ActivityStatus();
		all.setType_status("全部状态");
		// Id -1 marks no status filter. The ids 0 to 4 are sent as the status value.
		all.setType_id(-1);
		statusinfo.add(all);
		
		ActivityStatus a = new ActivityStatus();
		a.setType_status("未开始");
		a.setType_id(0);
		statusinfo.add(a);
		
		ActivityStatus b = new ActivityStatus();
		b.setType_status("报名中");
		b.setType_id(1);
		statusinfo.add(b);
		

		ActivityStatus c = new ActivityStatus();
		c.setType_status("报名结束");
		c.setType_id(2);
		statusinfo.add(c);
		

		ActivityStatus d = new ActivityStatus();
		d.setType_status("进行中");
		d.setType_id(3);
		statusinfo.add(d);
		

		ActivityStatus e = new ActivityStatus();
		e.setType_status("活动结束");
		e.setType_id(4);
		statusinfo.add(e);

		
		
		if (popupWindow1 == null) {
			View covertview = LayoutInflater.from(this).inflate(R.layout.list_popupwindow, null);
			ListView listView = (ListView) covertview.findViewById(R.id.list_pop_up);
			PopupWindowAdapter popupWindowAdapter = new PopupWindowAdapter();
			popupWindowAdapter.setUpDate(statusinfo, ActivitySignUp.this);
			listView.setAdapter(popupWindowAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String type_status = statusinfo.get(position).getType_status();
					int typeid = statusinfo.get(position).getType_id();
					// Example: picking the entry with id 1 sends rally_status "1", while the -1
					// entry sends an empty string, which clears the filter.
					if(typeid == -1){
						rally_status = "";
					}else{
						rally_status = String.valueOf(typeid);
					}
					
					
					// This writes the same choose_type key as the type popup, so the last pick
					// from either popup overwrites it.
					ToolsPreferences.setPreferences("choose_type", type_status);
					popupWindow1.dismiss();
					activity_status.setText(type_status);
					activity_status.setTextColor(getResources().getColor(R.color.color_00c921));
					
					getData(true);
					
				}
			});

			popupWindow1 = new PopupWindow(covertview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			popupWindow1.setTouchable(true);
			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.update();
			popupWindow1.setFocusable(true);
			popupWindow1.showAsDropDown(v, 0, 0);
		} else if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		} else {
			popupWindow1.showAsDropDown(v, 0, 0);
		}
		
		
	}

	
	/**
	 * First load: page is 0 and the sequence is not bumped, so this requests page 1 under the
	 * initial sequence.
	 */
	public void initData() {
		
		getData(false);
		list_refresh.onRefreshStart();
	}
	
	/**
	 * Worked example: with page at 2, a load-more asks for page 3. A reply of 15 rows sets page to
	 * 3 and keeps the footer. A reply of 7 rows leaves page at 2 and removes the footer, so a
	 * later load-more would ask for page 3 again.
	 */
	private void getData(final boolean isclean){

		// a cleared list always starts again from the first page
		final int nextPage = isclean ? 1 : page + 1;
		// A cleared list (refresh or a new filter) makes the replies still awaited stale.
		final int seq = isclean ? ++requestSeq : requestSeq;
		RequestListener listener = new RequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void successBack(Object object) {
				// Drops replies from loads overtaken by a later cleared load, leaving the list and
				// refresh state to the newer request.
				if (seq != requestSeq) {
					return;
				}
				// 活动报名列表

				List<ActivityBean> list = (List<ActivityBean>) object;
				
				// Rows are cleared when the reply arrives, not when the request is sent, so the
				// old rows stay on screen until the new page replaces them.
				if(infolist != null && isclean){
					infolist.clear();
				}
				
				if(list != null && list.size() >= 0){
					for (int i = 0; i < list.size(); i++) {
						ActivityBean bean = list.get(i);
						infolist.add(bean);
					}
					
					mAdapter.setList(infolist);

	                // 15 rows counts as a full page; only then is nextPage recorded and more pages
	                // offered.
	                if (list.size() >= 15) {
	                    page = nextPage;
	                    addListBottomView();
	                } else {
	                    removeListBottom();
	                }
					
				}else{
                    // A null reply leaves the rows and adapter as they were and drops the footer.
                    removeListBottom();
				}
				
				list_refresh.onRefreshComplete();
			}

			@Override
			public void failBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				// The footer views are created together, so this one null check covers both. It
				// puts a failed load-more back into its idle, tappable state.
				if (bottomProgressBar != null) {
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
				list_refresh.onRefreshComplete();
			}
		};
		
		// Filters are read here at send time, so a filter changed before the reply applies only to
		// the next request.
		ActivityRallyList request = new ActivityRallyList(this, listener);
		
		request.setPk_rally_type(pk_rally_type);
		request.setRally_status(rally_status);
		request.setQuery_name("");
		request.setPage_num(nextPage);
		
		request.startRequest();
		
	}
	
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}
	
	/**
	 * The right title button opens the search screen.
	 */
	public void rightTitleButtonClick(View rightButton){
		startActivity(new Intent(ActivitySignUp.this , SerachActivity.class));
		
	}

	@Override
	public void onRefresh() {
		// getData(true) asks for page 1 on its own. Resetting page here keeps it at 0 until a full
		// first page arrives.
		page = 0;
		getData(true);
	}

	@Override
	public void onPull() {
		
	}
	
	private View bottomView;
	private TextView bottomTextView;
	private ProgressBar bottomProgressBar;
	
    /**
     * The footer is inflated only once. Later calls reset it to its idle text and hidden spinner
     * and attach it again, as a short page may have removed it.
     */
    private void addListBottomView() {
        if (bottomView == null) {
            bottomView = View.inflate(this, R.layout.listview_bottom_get_more_layout, null);
            ((RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl))
                    .setBackgroundColor(0xffe3e3e3);
            bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
            bottomProgressBar.setVisibility(View.INVISIBLE);
            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The spinner doubles as an in-flight flag. While it is visible, further taps
                    // are ignored, so one tap sends at most one request until a reply resets the
                    // footer.
                    if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
                        bottomTextView.setText(getResources().getString(R.string.get_data_ing));
                        bottomProgressBar.setVisibility(View.VISIBLE);
                        getData(false);
                    }
                }
            });
            listView.addFooterView(bottomView);
        } else {
            bottomTextView.setText(getResources().getString(R.string.get_more_data));
            bottomProgressBar.setVisibility(View.INVISIBLE);
            // Removing before adding leaves the footer attached exactly once, whether a short page
            // had detached it or it was still attached.
            listView.removeFooterView(bottomView);
            listView.addFooterView(bottomView);
        }
    }

    /**
     * The footer view is kept after removal, so addListBottomView can attach it again without
     * inflating a new one.
     */
    private void removeListBottom() {
        if (bottomView != null) {
        	listView.removeFooterView(bottomView);
        }
    }
}
