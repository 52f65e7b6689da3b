/*
 * Searches members by a typed keyword and lists the results; tapping a result opens a friend's
 * profile or a stranger's page. The search button runs search, whose success callback replaces
 * users and hands that same list to the adapter. The item listener reads users by position, so the
 * rows and the lookup share one list.
 */
package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.my.adapter.AdressListAdapter;
import com.elmelia.request.user.SearchUserRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友: searches members by the typed text (Member_Search). A friend in the result opens
 * OtherInfomationActivity, anyone else StrangerActivity, where a friend request can be sent.
 */
public class SearchFriendActivity extends BaseActivity {

	private EditText searchInput;
	private ListView searchList;
	private AdressListAdapter adapter;
	/**
	 * Replaced on each successful search; starts empty so nothing is listed before the first
	 * search.
	 */
	private List<UserBean> users = new ArrayList<UserBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_search_friend);
		setPageTitle(R.string.add_friend);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		searchInput = (EditText) findViewById(R.id.search_input);
		searchList = (ListView) findViewById(R.id.search_list);
		findViewById(R.id.search_btn).setOnClickListener(this);
		adapter = new AdressListAdapter(this, users);
		searchList.setAdapter(adapter);
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserBean bean = users.get(position);
				// A friend's page gets the pk, the user key as "emsid" and isShow true so its chat
				// button appears; a stranger's page gets the whole bean serialized as "userbean".
				if (bean.isIs_friends()) {
					Intent intent = new Intent(SearchFriendActivity.this, OtherInfomationActivity.class);
					intent.putExtra("userpk", bean.getUserPk());
					intent.putExtra("emsid", bean.getUserKey());
					intent.putExtra("isShow", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchFriendActivity.this, StrangerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("userbean", bean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.search_btn) {
			// Surrounding spaces are trimmed, so a key of only spaces sends no request.
			search(searchInput.getText().toString().trim());
		}
	}

	private void search(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		Tools.closeKeyBoard(this);
		SearchUserRequest request = new SearchUserRequest(this, new RequestListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void successBack(Object object) {
				// A null reply becomes an empty list, clearing earlier results instead of keeping
				// them.
				users = object != null ? (List<UserBean>) object : new ArrayList<UserBean>();
				adapter.setList(users);
			}

			// Failures leave the previous results on screen.
			@Override
			public void failBack(Object object) {
			}
		});
		request.setSearchKey(key);
		request.setPageNumber(-1);
		request.setPageSize(10);
		request.startRequest();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
	}
}
