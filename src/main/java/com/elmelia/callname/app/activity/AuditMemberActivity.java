/*
 * Shows a paged list of users for the rally whose key comes in the "pk_anlaxy_rally" intent extra,
 * with 15 rows making a full page. getData asks for the page after the last full one and appends
 * the rows to infolist. A pull-to-refresh clears the list, resets the page and bumps a sequence
 * number so answers to older requests are dropped. A footer stays under the list while pages come
 * back full, and tapping it loads the next page.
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
import com.elmelia.callname.app.activity.adapter.AduitPersonAdapter;
import com.elmelia.request.app.activity.ActivityRallyJoinUserList;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AuditMemberActivity extends BaseActivity implements PullToRefreshListener{
	private PullToRefreshListView refresh_list;
	private AduitPersonAdapter mAdapter;
	private ListView listView;
	/**
	 * Every row loaded since the last refresh; each successful response appends to it and hands
	 * the whole list to the adapter again.
	 */
	private List<UserBean> infolist;
	/**
	 * Last page that came back full, or 0 before any. It only advances on a full page, so a short
	 * or failed page is requested again next time.
	 */
	private int page = 0;// 页数
	/**
	 * Bumped by each refresh. Each request captures it, and its callbacks return early if it has
	 * changed, so a late answer from before the refresh cannot append to the new list.
	 */
	private int requestSeq = 0;
	
	// ListView底部
	private View bottomView;
	private TextView bottomTextView;
	private ProgressBar bottomProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.fragment_list);
		setLeftBackground(R.drawable.zjt);
		setPageTitle(R.string.bmsh);
	}

	@Override
	public void initView() {
		refresh_list = (PullToRefreshListView) findViewById(R.id.list_refresh);
		refresh_list.setPullToRefreshListener(this);
		listView = refresh_list.getRefreshableView();
		// 设置ListView分隔线
		listView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.divider_color)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(
					R.dimen.h_5dp));
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mAdapter = new AduitPersonAdapter(this);
		infolist = new ArrayList<UserBean>();
		listView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		getData();
		refresh_list.onRefreshStart(); 
	}
	
	/**
	 * 类描述：获取报名人员列表，每页15条
	 */
	@SuppressWarnings("unchecked")
	public void getData() {
		// Example: with page 0 this requests page 1; 15 rows set page to 1 and the footer's next
		// tap requests page 2; if that returns 7 rows, page stays 1 and the footer is removed.
		final int nextPage = page + 1;
		final int seq = requestSeq;

		RequestListener requestListener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				List<UserBean> templist = (List<UserBean>) object;
				if (templist != null && templist.size() > 0) {
					for (UserBean tempUILexx : templist) {
						infolist.add(tempUILexx);
					}
					mAdapter.setList(infolist);
					if (templist.size() >= 15) {// 当满足条件，获取过多数据，显示点击添加更多按钮
						page = nextPage;
						addListBottomView();
					} else {// 否则获国数据太少，则移除更多数据按钮
						removeListBottom();
					}
				} else {
					// An empty page still refreshes the adapter, so a list just cleared by a
					// refresh shows empty, and the footer goes away.
					mAdapter.setList(infolist);
					removeListBottom();
				}
				refresh_list.onRefreshComplete();
			}

			@Override
			public void failBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				// The footer widgets exist only after addListBottomView has run; checking the
				// spinner covers the text view, as both are set together. Resetting them lets the
				// user tap again to retry.
				if (bottomProgressBar != null) {
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
				refresh_list.onRefreshComplete();
			}
		};
		ActivityRallyJoinUserList request = new ActivityRallyJoinUserList(
				this, requestListener);
		 request.setPk_anlaxy_rally(getIntent().getStringExtra("pk_anlaxy_rally"));
		 request.setPage_num(nextPage);
		request.startRequest();
	}

	
	@Override
	public void leftTitleButtonClick(View v) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View v) {

	}

	@Override
	public void onRefresh() {
		if (infolist != null) {
			infolist.clear();
		}
		page = 0;
		requestSeq++;
		getData();
	}

	@Override
	public void onPull() {
		
	}
	
	/**
	 * 类描述：添加底部更多数据按钮
	 */
	private void addListBottomView() {
		// The footer is built only once. Later calls attach it again, as a short page may have
		// removed it, reset its text and hide the spinner.
		if (bottomView == null) {
			bottomView = View.inflate(this, R.layout.listview_bottom_get_more_layout, null);
			((RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl)).setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The spinner stays visible while a footer load is pending, so repeated taps
					// start no second request until a response or failure resets it.
					if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
						bottomTextView.setText(getResources().getString(
								R.string.get_data_ing));
						bottomProgressBar.setVisibility(View.VISIBLE);
						getData();
					}
				}
			});
			listView.addFooterView(bottomView);
		}else {
			// Removing before adding keeps the footer attached once, whether or not a short page
			// took it off earlier.
			listView.removeFooterView(bottomView);
			listView.addFooterView(bottomView);
			bottomTextView.setText(getResources().getString(
					R.string.get_more_data));
			bottomProgressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 
	 * 类描述：清除离底数据刷新器
	 */
	private void removeListBottom() {
		// Nothing to remove before the first full page has built the footer.
		if (bottomView != null) {
			listView.removeFooterView(bottomView);
		}
	}

}
