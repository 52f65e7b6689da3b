/*
 * Runs a lesson search screen: a grid of hot search terms fetched in batches of five, a search
 * history kept in preferences under "histoty", and a paged result list shown once a search
 * returns. Submitting a non-empty query, or tapping a hot term or history row (which fills the
 * edit text), calls onRefresh. onRefresh resets paging, bumps requestSeq and calls SearchClass.
 * SearchClass requests the next result page, and its callback drops replies whose sequence is
 * stale, appends items to mDataList, and adds or removes the load-more footer depending on whether
 * a full page of 15 came back. Tapping that footer calls SearchClass again for the following page.
 */
package com.elmelia.callname.app.twiceclassroom;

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

import com.elmelia.bean.app.ClassErBean;
import com.elmelia.bean.app.HotBean;
import com.elmelia.bean.app.QueryHotBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.ClassAdapter;
import com.elmelia.callname.app.twiceclassroom.adapter.HistoryAdapter;
import com.elmelia.callname.app.twiceclassroom.adapter.HotAdapter;
import com.elmelia.request.app.twiceclassroom.GetErLessonListRequest;
import com.elmelia.request.app.twiceclassroom.GetErLessonQueryHotRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SerachClassActivity extends BaseActivity implements
		PullToRefreshListener {

	private ImageView back_img;
	private EditText search_edit; // 搜索框
	private GridView hot_gd; // 热门搜索
	private ListView history_list; // 历史搜索
	private TextView clean_history;
	private TextView change_other;
	private HotAdapter mAdapter;
	/**
	 * Page of hot terms to ask for next; each reply sets it to the reply's page plus one, so
	 * change_other walks forward through batches.
	 */
	private int page = 1;
	private List<HotBean> infolist;
	private List<String> history_infolist = new ArrayList<String>();
	private PullToRefreshListView refresh_list;
	private ListView listView;
	private List<ClassErBean> mDataList;
	private View bottomView;
	private ProgressBar bottomProgressBar;
	private TextView bottomTextView;
	private ClassAdapter adapter;
	/**
	 * Number of result pages already appended to mDataList; 0 means a fresh search, which makes
	 * SearchClass start a new list and ask for page 1.
	 */
	private int class_page = 0;
	/**
	 * Bumped by every onRefresh; each SearchClass callback compares it with the value captured at
	 * request time to ignore replies from older searches.
	 */
	private int requestSeq = 0;

	private View search_list_view;
	private View search_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_class_layout);
		initView();
		initData();
	}

	public void initView() {
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled; other actions return false so the
				// default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String str = search_edit.getText().toString();
					List<String> history_infolist = new ArrayList<String>();
					String history_str = ToolsPreferences
							.getPreferences("histoty");
					if (!TextUtils.isEmpty(history_str))
						history_infolist = new ArrayList<String>(
								Tools.getList(history_str));
					// The check runs on the raw stored string, not the list, so a query found
					// anywhere inside saved text is not added again; a new query goes to the front
					// and the list is cut to the six newest, e.g. a seventh entry pushes out the
					// oldest.
					if (!history_str.contains(str)) {
						history_infolist.add(0, str);
						if (history_infolist.size() > 6) {
							history_infolist = history_infolist.subList(0, 6);
						}
					}
					ToolsPreferences.setPreferences("histoty",
							Tools.getListString(history_infolist));
					// An empty query only shows a toast; anything else starts a new search from
					// page 1 through onRefresh.
					if (TextUtils.isEmpty(str))
						Tools.Toast("至少输入点什么吧 ！", false);
					else {
						onRefresh();
					}
					return true;
				}
				return false;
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

		hot_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map straight onto infolist because getData hands the same list object
				// to the adapter.
				HotBean bean = infolist.get(position);
				search_edit.setText(bean.getHot_name());
				onRefresh();
			}

		});
		
		search_list_view = findViewById(R.id.search_list_view);
		search_view = findViewById(R.id.search_view);

	}

	public void initData() {
		getData();
		sethistorylist();
	}

	/**
	 * Builds a fresh adapter and reloads the saved history on each call, so calling it after
	 * clearing the preference shows the empty list.
	 */
	private void sethistorylist() {
		final HistoryAdapter adapter = new HistoryAdapter(this);
		history_list.setAdapter(adapter);
		String history_str = ToolsPreferences.getPreferences("histoty");
		history_infolist = Tools.getList(history_str);
		adapter.setList(history_infolist);
		history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String str = history_infolist.get(position);
				search_edit.setText(str);
				onRefresh();
			}
		});
	}

	private void getData() {
		RequestListener requestListener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				QueryHotBean bean = (QueryHotBean) object;
				// Advancing past the reply's page means the next change_other tap fetches a
				// different batch, e.g. reply page 2 gives page 3.
				page = bean.getPage_num() + 1;
				if (infolist != null)
					infolist.clear();
				infolist = bean.getHotlist();
				mAdapter.setList(infolist);
			}

			@Override
			public void failBack(Object object) {

			}

		};
		GetErLessonQueryHotRequest request = new GetErLessonQueryHotRequest(
				this, requestListener);
		request.setHot_num(5);
		request.setPage_num(page);
		request.setQuery_type(0);
		request.startRequest();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.change_other:
			// Requests the next batch of hot terms, using the page advanced by the last reply.
			getData();
			break;
		case R.id.clean_data:
			// Empties the stored history, then rebuilds the list so the screen matches.
			ToolsPreferences.setPreferences("histoty", "");
			sethistorylist();
			break;
		}

	}

	/**
	 * Builds a new adapter on every call; mDataList starts empty only for page 1, so the footer's
	 * call appends page class_page + 1.
	 */
	private void SearchClass() {
		refresh_list = (PullToRefreshListView) this
				.findViewById(R.id.refresh_list);
		refresh_list.setPullToRefreshListener(this);

		listView = refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_1dp));
		if (class_page == 0)
			mDataList = new ArrayList<ClassErBean>();
		adapter = new ClassAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				if (mDataList != null && mDataList.size() > 0) {
					ClassErBean bean = mDataList.get(i);
					startActivity(new Intent(SerachClassActivity.this,
							ClassDetailActivity.class).putExtra(
							"lesson_item_pk", bean.getLesson_item_pk()));
				}

			}
		});

		// Captured before the request so the callback records which page it loaded: after
		// onRefresh class_page is 0, so page 1 is asked for and, on a full reply, class_page
		// becomes 1.
		final int nextpage = class_page + 1;
		final int seq = requestSeq;
		RequestListener requestListener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				// Drops replies to an earlier search: if the user searched again after this
				// request left, requestSeq has moved on, e.g. captured 3 against current 4.
				if (seq != requestSeq) {
					return;
				}
				// The first reply swaps the hot/history panel for the result list.
				search_view.setVisibility(View.GONE);
				search_list_view.setVisibility(View.VISIBLE);
				List<ClassErBean> ls = (List<ClassErBean>) object;
				for (ClassErBean item : ls) {
					mDataList.add(item);
				}
				// The adapter is new on every call, so it is given the whole accumulated list, not
				// only the new items.
				adapter.setList(mDataList);
				// A reply of 15 or more counts as a full page, so more may follow: class_page
				// advances and the load-more footer appears; a shorter reply removes the footer
				// and leaves class_page unchanged.
				if (ls.size() >= 15) {
					class_page = nextpage;
					addListBottomView();
				} else {
					removeListBottom();
				}
				refresh_list.onRefreshComplete();

			}

			@Override
			public void failBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				// On failure the footer, if shown, goes back to its idle text with the spinner
				// hidden, so tapping it retries the same page since class_page did not move.
				if (bottomView != null) {
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(ListView.INVISIBLE);
				}
				refresh_list.onRefreshComplete();
			}

		};

		GetErLessonListRequest request = new GetErLessonListRequest(this,
				requestListener);
		request.setPage_num(nextpage);
		request.setType_pk("");
		request.setLesson_status("");
		request.setQuery_name(search_edit.getText().toString());
		request.startRequest();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {

	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

	@Override
	public void onRefresh() {
		// Starts a search from scratch: clears the collected results, resets paging so SearchClass
		// asks for page 1, and bumps requestSeq so replies still in flight for the previous query
		// are ignored.
		if (mDataList != null)
			mDataList.clear();
		class_page = 0;
		requestSeq++;
		SearchClass();

	}

	@Override
	public void onPull() {

	}

	/**
	 * 添加listview底部加载更多
	 */
	private void addListBottomView() {
		// The footer is inflated and added when absent. Later calls just reset its text and hide
		// the spinner.
		if (bottomView == null) {
			bottomView = View.inflate(this,
					R.layout.listview_bottom_get_more_layout, null);
			RelativeLayout relativeLayout = (RelativeLayout) bottomView
					.findViewById(R.id.listview_bottom_get_more_layout_rl);
			relativeLayout.setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView) bottomView
					.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(
					R.string.get_more_data));
			bottomProgressBar = (ProgressBar) bottomView
					.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(ListView.INVISIBLE);
			bottomView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A visible spinner means a page is already loading, so further taps are
					// ignored until the callback resets the footer.
					if (bottomProgressBar.getVisibility() == ListView.INVISIBLE) {

						bottomTextView.setText(getResources().getString(
								R.string.get_data_ing));
						bottomProgressBar.setVisibility(ListView.VISIBLE);
						SearchClass();
					}
				}
			});
			listView.addFooterView(bottomView);
		} else {
			bottomTextView.setText(getResources().getString(
					R.string.get_more_data));
			bottomProgressBar.setVisibility(ListView.INVISIBLE);
		}
	}

	/**
	 * Nulls bottomView after removal, so the next full page inflates a new footer and failBack
	 * skips footer updates.
	 */
	private void removeListBottom() {
		if (bottomView != null) {
			listView.removeFooterView(bottomView);
			bottomView = null;
		}
	}
}
