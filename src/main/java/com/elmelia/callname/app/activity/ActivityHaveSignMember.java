/*
 * Shows the members who have signed up for one activity, loaded a page at a time and appended to a
 * single list that MemberAdapter renders. The activity id and the sign-up count come from the
 * launching Intent's extras "pk_anlaxy_rally" and "join_num". getData requests page + 1. Its
 * callback appends the rows, advances page only when the reply is full, and then either shows a
 * tap-to-load-more footer or removes it. Pull-to-refresh clears the list, resets page to 0 and
 * bumps requestSeq so that replies from earlier requests are dropped.
 */
package com.elmelia.callname.app.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.MemberAdapter;
import com.elmelia.request.app.activity.ActivityRallyJoinList;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 已报名人员
 * @ClassName: ActivityHaveSignMember 
 */
public class ActivityHaveSignMember extends BaseActivity implements PullToRefreshListener {
	
	private ListView listView;
	private TextView textView;
	private PullToRefreshListView list_refresh;
	private MemberAdapter mAdapter;
	private List<UserBean> list;
	/**
	 * Number of the last page that came back full. It stays 0 until one does, and the next request
	 * always asks for page + 1.
	 */
	private int page = 0;
	/**
	 * Request generation counter: onRefresh increments it, and each callback compares it with the
	 * value captured when its request was sent.
	 */
	private int requestSeq = 0;
	
	// bottom listView
	private View bottomView;
	private ProgressBar bottomProgressBar;
	private TextView bottomTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.list_view_text);
		setPageTitle(R.string.bmxq);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		list_refresh = (PullToRefreshListView)findViewById(R.id.list_refresh);
		list_refresh.setPullToRefreshListener(this);
		listView = list_refresh.getRefreshableView();
		 listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f5f5f5)));  
	     listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_8dp)); 
	     listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//ListView 获取焦点
	     textView =(TextView)findViewById(R.id.textview);
		list = new ArrayList<UserBean>();
		mAdapter = new MemberAdapter(this);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		// Relies on textView having been set in initView before this runs.
		textView.setText("报名人数："+getIntent().getStringExtra("join_num"));
		getData();
	}

	@Override
	public void leftTitleButtonClick(View v) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View v) {
	
	}

	/***
	 * add list view bottom view
	 */
	private void addListBottomView() {
		// The footer is inflated only once. Later calls reset its text, hide the progress bar and
		// attach it again, as a short page may have removed it.
		if (null == bottomView) {
			bottomView = View.inflate(this, R.layout.listview_bottom_get_more_layout, null);
			RelativeLayout rl = (RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl);
			rl.setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The hidden progress bar acts as an idle flag. It is visible while a load
					// runs, so repeated taps do not start a second request.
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
			listView.removeFooterView(bottomView);
			listView.addFooterView(bottomView);
		}
	}
	/**
	 * 获取已报名人员
	 */
	private void getData(){
		// Page and generation are captured now, so the callback uses this request's values even if
		// onRefresh changes the fields before the reply returns.
		final int nextPage = page + 1;
		final int seq = requestSeq;
		RequestListener requestListener = new RequestListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void successBack(Object result) {
				// A reply to a request sent before the last refresh is ignored. For example, if
				// page 3 is loading when the user pulls, requestSeq goes from 0 to 1 and the late
				// page-3 rows are not appended to the fresh list.
				if (seq != requestSeq) {
					return;
				}
				List<UserBean> datas = (List<UserBean>) result;
				if (list != null && list.size() >= 0) {
					for (UserBean dataObject : datas) {
						list.add(dataObject);
					}
				}
				mAdapter.setList(list);
				// Fewer than 15 rows marks the last page. If page 1 returns 15 rows, page becomes
				// 1 and the footer offers page 2. If page 2 then returns 6 rows, page stays 1 and
				// the footer is removed.
				if (datas.size() >= 15) { // full
					page = nextPage;
					addListBottomView();
				} else {
					removeListBottom();
				}
				list_refresh.onRefreshComplete();
			}
			
			@Override
			public void failBack(Object failException) {
				if (seq != requestSeq) {
					return;
				}
				// On failure page is left unchanged, so tapping the reset footer asks for the same
				// page again.
				list_refresh.onRefreshComplete();
				if (bottomView != null) {
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		};
		ActivityRallyJoinList request = new ActivityRallyJoinList(this, requestListener);
		request.setPage_num(nextPage);
		request.setPk_anlaxy_rally(getIntent().getStringExtra("pk_anlaxy_rally"));
		request.startRequest();
	}
	private void removeListBottom() {
		if (bottomView != null) {
			listView.removeFooterView(bottomView);
		}
	}
	
	@Override
	public void onRefresh() {
		page = 0;
		// Invalidates replies still in flight before the list is cleared and reloaded from page 1.
		requestSeq++;
		if(list!=null){
			list.clear();
		}
		getData();
	}

	@Override
	public void onPull() {
		
	}
}
