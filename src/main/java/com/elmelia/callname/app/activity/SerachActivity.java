/*
 * Searches activities by name. Before a search it shows hot keywords from the server in a grid,
 * plus past keywords saved in preferences under "activity_histoty". Pressing search, tapping a hot
 * word or tapping a history entry puts the word in the box, resets class_page to 0 and calls
 * SearchClass. SearchClass requests pages of matching activities and switches to the result panel
 * on the first accepted reply. Later pages are appended through a footer, and pull-to-refresh
 * starts over. A sequence number shared by these calls drops replies to searches that a newer
 * first-page request has replaced.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityBean;
import com.elmelia.bean.app.HotBean;
import com.elmelia.bean.app.QueryHotBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.adapter.ActivityAdapter;
import com.elmelia.callname.app.twiceclassroom.adapter.HistoryAdapter;
import com.elmelia.callname.app.twiceclassroom.adapter.HotAdapter;
import com.elmelia.request.app.activity.ActivityRallyList;
import com.elmelia.request.app.activity.ActivityRallyQueryHot;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SerachActivity extends BaseActivity implements PullToRefreshListener
{
	private EditText search_edit;

	private TextView change_other;
	private GridView hot_gd;
	private HotAdapter mAdapter;

	private ListView history_list;
	private TextView clean_history;

	/**
	 * Hot keywords shown in the grid. Each hot-word reply replaces this list, and the grid click
	 * handler reads it by position, so it must be the list last handed to mAdapter.
	 */
	private List<HotBean> infolist;
	/**
	 * Page number sent with the next hot-word request. Each reply overwrites it with the page_num
	 * the server returns, so "change other" asks for whatever page that value names.
	 */
	private int page=1;

	private View search_list_view;
	private View search_view;
	private ImageView back_img;
	/**
	 * Keywords shown in the history list, reloaded from preferences by sethistorylist. Its item
	 * click handler reads this list by position.
	 */
	private List<String> history_infolist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_class_layout);
		initView();
		initData();
	}

	@Override
	public void initView()
	{
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.setHint(getString(R.string.search_activity_name));
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				// Returning true only for the search action marks that event as handled; other
				// editor actions go to default handling.
				boolean ret=false;
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					String keyString=search_edit.getText().toString();
					// Works on a local copy of the saved history. Only the preference is updated;
					// the history list on screen keeps its entries until sethistorylist runs
					// again.
					List<String> history_infolist = new ArrayList<String>();
					String history_str = ToolsPreferences.getPreferences("activity_histoty");
					if(!TextUtils.isEmpty(history_str))
						history_infolist = new ArrayList<String>(Tools.getList(history_str));
					// Only a keyword not already found in the saved history string goes to the
					// front. The list is then cut to its first six entries, so with six saved, a
					// seventh pushes out the oldest.
					if(!history_str.contains(keyString)){
					history_infolist.add(0, keyString);
						if(history_infolist.size() > 6)
							history_infolist = history_infolist.subList(0, 6);
					}
					// The history is saved on every search action, before the empty-keyword check
					// below.
					ToolsPreferences.setPreferences("activity_histoty", Tools.getListString(history_infolist));
					if(TextUtils.isEmpty(keyString))Tools.Toast("至少输入点什么吧 ！", false);
					else
					{
					// class_page 0 makes SearchClass start a new result list and a new request
					// sequence, asking for page 1.
					class_page = 0;
					SearchClass();
					}
					
					ret=true;
				}
				return ret;
			}
		});
		change_other = (TextView) findViewById(R.id.change_other);
		change_other.setOnClickListener(this);

		clean_history = (TextView) findViewById(R.id.clean_data);
		clean_history.setOnClickListener(this);

		hot_gd = (GridView) findViewById(R.id.userGridView);

		history_list = (ListView) findViewById(R.id.search_list);

		infolist = new ArrayList<HotBean>();
		mAdapter = new HotAdapter(this);
		hot_gd.setAdapter(mAdapter);
		hot_gd.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The position indexes infolist, which is the list last given to mAdapter.
				HotBean bean = infolist.get(position);
				search_edit.setText(bean.getHot_name());
				class_page = 0;
				SearchClass();
			}
		});

		search_list_view = findViewById(R.id.search_list_view);
		search_view = findViewById(R.id.search_view);
	}

	@Override
	public void initData()
	{
		// 获取数据
		getData();
		// The history list fills from preferences at once. The hot-word grid fills only when the
		// request made in getData replies.
		sethistorylist();
	}

	/**
	 * Rebuilds the history adapter from the saved string on each call, so it also refreshes the
	 * list after the history is cleared.
	 */
	private void sethistorylist()
	{
		HistoryAdapter adapter = new HistoryAdapter(this);
		history_list.setAdapter(adapter);
		String history_str = ToolsPreferences.getPreferences("activity_histoty");
		history_infolist = Tools.getList(history_str);
		adapter.setList(history_infolist);
		history_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				String Str = history_infolist.get(position);
				search_edit.setText(Str);
				class_page = 0;
				SearchClass();
			}
		});
	}

	private void getData()
	{
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				QueryHotBean bean = (QueryHotBean) object;
				// The reply's page_num becomes the page for the next "change other" request, and
				// its hot list replaces infolist before the grid is updated.
				page = bean.getPage_num();
				if(infolist!=null)infolist.clear();
				infolist = bean.getHotlist();
				mAdapter.setList(infolist);
			}

			// A failed hot-word request leaves the grid and page unchanged.
			@Override
			public void failBack(Object object) {
			}
		};
		ActivityRallyQueryHot request = new ActivityRallyQueryHot(this, listener);
		request.setHot_num(5);
		request.setPage_num(page);
		request.setQuery_type(1);
		request.startRequest();
	}

	@Override
	public void leftTitleButtonClick(View leftButton)
	{

	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.back_img:
				finish();
				break;
			// Fetches another set of hot words, using the page taken from the last reply.
			case R.id.change_other:
				getData();
				break;
			// Clearing stores an empty string under the same key, then rebuilds the history list
			// from it.
			case R.id.clean_data:
				ToolsPreferences.setPreferences("activity_histoty", "");
				sethistorylist();
				break;
		}
	}

	@Override
	public void rightTitleButtonClick(View rightButton)
	{

	}

	private PullToRefreshListView refresh_list;
	private ListView listView;
	private ActivityAdapter adapter;
	/**
	 * Results collected for the current search. The list is recreated only when class_page is 0,
	 * so later pages append to it.
	 */
	private List<ActivityBean> mDataList;
	/**
	 * Last result page fully loaded for the current search. SearchClass asks for class_page + 1,
	 * and only a full page advances it.
	 */
	private int class_page = 0;
	/**
	 * Increased on each first-page request. A reply that started under an older value is ignored.
	 */
	private int requestSeq = 0;

	/**
	 * Each call rebuilds the adapter, and the data list when class_page is 0, then requests page
	 * class_page + 1 for the current text in the search box, so "get more" appends.
	 */
	private void SearchClass()
	{
		// The result list views are looked up and configured on every call, because initView does
		// not set them up.
		refresh_list = (PullToRefreshListView) findViewById(R.id.refresh_list);
		refresh_list.setPullToRefreshListener(this);
		listView = refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.divider_color)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.h_1dp));
		if (class_page == 0)
			mDataList = new ArrayList<ActivityBean>();
		adapter = new ActivityAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Guards against a tap before any results are loaded.
				if (mDataList != null && mDataList.size() > 0) {
					ActivityBean bean = mDataList.get(arg2);
					startActivity(new Intent(SerachActivity.this,
							ActivityDeatil.class).putExtra("pk_anlaxy_rally",
									bean.getPk_anlaxy_rally()));
				}
			}
		});
		// Example: after two full pages class_page is 2, so this call asks for page 3. class_page
		// becomes 3 only if that page also holds at least 15 rows.
		final int nextpage = class_page + 1;
		// A first page (refresh or new search) makes the replies still awaited stale.
		final int seq = class_page == 0 ? ++requestSeq : requestSeq;
		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				// The first accepted reply hides the hot-word and history panel and shows the
				// result panel.
				search_view.setVisibility(View.GONE);
				search_list_view.setVisibility(View.VISIBLE);
				List<ActivityBean> list = (List<ActivityBean>) object;
				for (ActivityBean bean : list) {
					mDataList.add(bean);
				}
				adapter.setList(mDataList);
				// 15 rows count as a full page, so more may follow: the page counter advances and
				// the footer is added or reset. A shorter page removes the footer.
				if (list.size() >= 15) {
					class_page = nextpage;
					addListBottomView();
				} else {
					removeListBottom();
				}
				// Stops the pull-to-refresh indicator, whether the call came from a refresh, a new
				// search or the footer.
				refresh_list.onRefreshComplete();
			}

			@Override
			public void failBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				// Resetting the footer text and hiding its spinner lets the user tap it again to
				// retry the same page, since class_page did not advance.
				if (bottomView != null) {
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
				refresh_list.onRefreshComplete();
			}
		};
		ActivityRallyList request = new ActivityRallyList(this, listener);
		// The type and status values are sent empty; only the search box text is set as the query
		// name.
		request.setPk_rally_type("");
		request.setRally_status("");
		request.setQuery_name(search_edit.getText().toString());
		request.setPage_num(nextpage);
		request.startRequest();
	}

	@Override
	public void onRefresh() {
		// Clearing the list first and setting class_page to 0 make the refresh reload from page 1
		// under a new sequence number.
		if (mDataList != null)
			mDataList.clear();
		class_page = 0;
		SearchClass();
	}

	@Override
	public void onPull() {

	}

	/**
	 * Footer that loads more results; null while no footer is attached.
	 */
	private View bottomView;
	private TextView bottomTextView;
	private ProgressBar bottomProgressBar;

	// 控制滑动到底部
	private void addListBottomView() {
		// The footer is inflated and attached when absent. Later calls only reset its text and hide
		// the spinner.
		if (bottomView == null) {
			bottomView = View.inflate(this,
					R.layout.listview_bottom_get_more_layout, null);
			((RelativeLayout) bottomView
					.findViewById(R.id.listview_bottom_get_more_layout_rl))
					.setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView) bottomView
					.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(
					R.string.get_more_data));
			bottomProgressBar = (ProgressBar) bottomView
					.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Spinner visibility acts as the loading flag. Clicks while it is visible are
					// ignored until addListBottomView or a failure hides it again.
					if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
						bottomTextView.setText(getResources().getString(
								R.string.get_data_ing));
						bottomProgressBar.setVisibility(View.VISIBLE);
						// class_page is unchanged here, so SearchClass requests the next page and
						// appends it to mDataList.
						SearchClass();
					}
				}
			});
			// Attached only while bottomView is null. removeListBottom detaches it and nulls
			// bottomView, so the next full page inflates a new footer.
			listView.addFooterView(bottomView);
		} else {
			// An existing footer returns to its idle state, which re-enables its click handler.
			bottomTextView
					.setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Detaching and nulling the footer marks that the last page was reached; only a later full
	 * page adds a footer again.
	 */
	private void removeListBottom() {
		if (bottomView != null) {
			listView.removeFooterView(bottomView);
			bottomView = null;
		}
	}
}
