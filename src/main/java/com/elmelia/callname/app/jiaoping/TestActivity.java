/*
 * Shows a page-by-page list of published evaluations and opens a detail screen for the row that is
 * tapped. onCreate requests page 1, and the first reply handler appends each returned row to
 * dataList, which the PublishedReviewAdapter displays. A pull-to-refresh posts message 199 after
 * one second. That message increments page and requests it again through a second handler, which
 * inserts the returned rows at the top. dataList is shared by the adapter and both handlers. The
 * per-row string fields serve as scratch while parsing and then carry the tapped row's keys.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.PublishedReviewAdapter;
import com.elmelia.callname.app.jiaoping.com.solo.pulldown.PullDownView;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity {
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView mListView;
	private PublishedReviewAdapter prAdapter;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_MORE = 2;
	private PullDownView mPullDownView;
	private ListView mLv;
	private Context mContext;
	/**
	 * Handed to the adapter in onCreate; both reply handlers add to this same list and then notify
	 * the adapter.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * This is the page sent with each request. It starts at 1, and each refresh increments it
	 * before sending, so the first pull asks for page 2 and the second for page 3.
	 */
	int page = 1;// 当前页数
	Map<String, Object> map = new HashMap<>();

	/**
	 * These fields are overwritten for every parsed row. pk_relationship and
	 * pk_evalustion_questionnaire are also set from the tapped row just before navigating.
	 */
	String pk_relationship;
	String pk_evalustion_questionnaire;
	String pk_group;
	String enddate;
	String group_name;
	String course_name;
	String pk_course;
	String user_name;
	String startdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		// The request goes out before initView runs and before the adapter exists. The reply
		// handler calls prAdapter.notifyDataSetChanged, so prAdapter must be assigned before the
		// reply is handled.
		E_Question_List();
		initView();
		prAdapter = new PublishedReviewAdapter(TestActivity.this, dataList);
		mListView.setAdapter(prAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes dataList directly, so rows inserted at the top by a refresh
				// shift positions together with the list the adapter shows.
				pk_relationship = dataList.get(position).get("pk_relationship").toString();
				pk_evalustion_questionnaire = dataList.get(position).get("pk_evalustion_questionnaire").toString();
				gotoReviewDetailsActivity();

			}
		});
	}

	public void gotoReviewDetailsActivity() {
		// Passes the tapped row's relationship and questionnaire keys under the same names as
		// their JSON fields.
		Intent intent = new Intent(TestActivity.this, ReviewDetailsActivity.class);
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		startActivity(intent);
	}

	public void makeToast(String s) {
		Toast.makeText(TestActivity.this, s, Toast.LENGTH_SHORT).show();
	}

	public void initView() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_blue_dark, android.R.color.holo_red_dark,
				android.R.color.widget_edittext_dark);
		mListView = (ListView) findViewById(R.id.listview);
		// A pull only posts message 199 with a one-second delay; the handler at the end of the
		// class makes the page request and stops the spinner.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 在此处请求数据并刷新
				handler.sendEmptyMessageDelayed(199, 1000);

			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_left:
				finish();
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_right_out);
				break;
			default:
				break;
		}
	}

	/**
	 * Requests one page of ten published evaluations for the current page value. The body carries
	 * CommType function, Source_PlatForm 2 and isFlag 0 and is sent encoded by
	 * Base64.getDoubleBase64. Offline, only a toast appears.
	 */
	public void E_Question_List() {
		if (NetUtil.isNetworkAvailable(TestActivity.this)) {

			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();
				param.put("userKey", "YOUR_USER_KEY");
				param.put("Source_PlatForm", 2);
				param.put("isFlag", 0);
				param.put("page", page);
				param.put("page_size", 10);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("已发布的教评 interfaces=" + interfaces);
			CommonAPI.E_Question_List(interfaces, E_Question_ListHandler);
		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}

	JsonHttpResponseHandler E_Question_ListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
		                      JSONObject response) {
			try {
				String msg = response.getString("msg");
				// A state other than "1" shows the server's msg and leaves dataList unchanged.
				if (response.getString("state").equals("1")) {
					JSONObject jsonObject = new JSONObject(
							response.toString());
					JSONArray dataListArray = jsonObject
							// 获取数据集
							.getJSONArray("dataList");
					// A missing key throws out of the loop. Rows added before it stay in dataList,
					// and the catch block notifies the adapter of them.
					for (int i = 0; i < dataListArray.length(); i++) {
						pk_group = ((JSONObject) dataListArray.get(i))
								.getString("pk_group");
						group_name = ((JSONObject) dataListArray.get(i))// 班级名称
								.getString("group_name");
						startdate = ((JSONObject) dataListArray.get(i))// 开始时间
								.getString("startdate");
						enddate = ((JSONObject) dataListArray.get(i))// 结束时间
								.getString("enddate");
						course_name = ((JSONObject) dataListArray.get(i))// 课程名称
								.getString("course_name");
						pk_course = ((JSONObject) dataListArray.get(i))// 课程ID
								.getString("pk_course");
						user_name = ((JSONObject) dataListArray.get(i))
								.getString("user_name");
						pk_relationship = ((JSONObject) dataListArray.get(i))
								.getString("pk_relationship");
						pk_evalustion_questionnaire = ((JSONObject) dataListArray.get(i))
								.getString("pk_evalustion_questionnaire");
						// A fresh map per row is needed: if the previous map were reused, every
						// added row would be the same object, and each would show the last item's
						// values.
						map = new HashMap<String, Object>();
						map.put("pk_group", pk_group);
						map.put("enddate", enddate);
						map.put("group_name", group_name);
						map.put("course_name", course_name);
						map.put("user_name", user_name);
						map.put("pk_relationship", pk_relationship);
						map.put("startdate", startdate);
						map.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
						map.put("pk_course", pk_course);
						dataList.add(map);
						System.out.println("已发布的教评 data=" + String.valueOf(dataList));

					}
					// The adapter is notified once per batch, after all rows have been appended to
					// the end of dataList.
					prAdapter.notifyDataSetChanged();

				} else {
					makeToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				prAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Sends the same request as E_Question_List, built from the same fields, but routes the reply
	 * to the handler that prepends rows instead of appending them.
	 */
	public void ReE_Question_List() {
		if (NetUtil.isNetworkAvailable(TestActivity.this)) {

			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();
				param.put("userKey", "YOUR_USER_KEY");
				param.put("Source_PlatForm", 2);
				param.put("isFlag", 0);
				param.put("page", page);
				param.put("page_size", 10);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("已发布的教评 interfaces=" + interfaces);
			CommonAPI.E_Question_List(interfaces, ReE_Question_ListHandler);
		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}

	JsonHttpResponseHandler ReE_Question_ListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
		                      JSONObject response) {
			try {
				String msg = response.getString("msg");
				// As in the first handler, a reply without msg or state goes to the catch, and a
				// state other than "1" only shows msg.
				if (response.getString("state").equals("1")) {
					JSONObject jsonObject = new JSONObject(
							response.toString());
					JSONArray dataListArray = jsonObject
							// 获取数据集
							.getJSONArray("dataList");
					for (int i = 0; i < dataListArray.length(); i++) {
						pk_group = ((JSONObject) dataListArray.get(i))
								.getString("pk_group");
						group_name = ((JSONObject) dataListArray.get(i))// 班级名称
								.getString("group_name");
						startdate = ((JSONObject) dataListArray.get(i))// 开始时间
								.getString("startdate");
						enddate = ((JSONObject) dataListArray.get(i))// 结束时间
								.getString("enddate");
						course_name = ((JSONObject) dataListArray.get(i))// 课程名称
								.getString("course_name");
						pk_course = ((JSONObject) dataListArray.get(i))// 课程ID
								.getString("pk_course");
						user_name = ((JSONObject) dataListArray.get(i))
								.getString("user_name");
						pk_relationship = ((JSONObject) dataListArray.get(i))
								.getString("pk_relationship");
						pk_evalustion_questionnaire = ((JSONObject) dataListArray.get(i))
								.getString("pk_evalustion_questionnaire");
						// Each inserted row needs its own new map, for the same reason as in the
						// first handler.
						map = new HashMap<String, Object>();
						map.put("pk_group", pk_group);
						map.put("enddate", enddate);
						map.put("group_name", group_name);
						map.put("course_name", course_name);
						map.put("user_name", user_name);
						map.put("pk_relationship", pk_relationship);
						map.put("startdate", startdate);
						map.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
						map.put("pk_course", pk_course);
						// Inserting each row at index i keeps the batch in order. Rows A, B, C in the
						// reply end up as A, B, C above the existing rows.
						dataList.add(i, map);
						System.out.println("已发布的教评 data=" + String.valueOf(dataList));

					}
					prAdapter.notifyDataSetChanged();

				} else {
					makeToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				prAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the views and
	 * dataList.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 199 is the only message handled, and it comes from the refresh listener. page
				// goes up first, so the request carries the next page. The notify here runs before
				// the reply arrives; the new rows appear when the reply handler notifies again.
				// The spinner is hidden as soon as the request is sent.
				case 199:
					page = page + 1;
					ReE_Question_List();
					prAdapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
					break;
			}
		}
	};
}
