/*
 * Shows the per-item scores for one evaluation index chosen on the previous screen. onCreate reads
 * the relationship, questionnaire and index keys plus the display name from the intent, sets the
 * name as the title, then asks CommonAPI.E_Last_List for the rows. E_Last_List_EndHandler turns
 * each CourseList entry into a map in the shared data list and refreshes the
 * ReviewDetailsEndAdapter. E_Attr_List sends a separate request with isFlag 0, and its handler
 * appends code, name and pk_evaluation_attribute maps to the same list.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.ReviewDetailsEndAdapter;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.SolomoBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewDetailsEndActivity extends SolomoBaseActivity implements View.OnClickListener {

	ListView mLv;
	ReviewDetailsEndAdapter adapter;
	/**
	 * Shared by both response handlers and the adapter; rows are only appended, never cleared.
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Scratch fields overwritten for each parsed row, so after a reply they hold the last row's
	 * values.
	 */
	String perce, total_score, pk_evaluation_attribute;
	// 二级指标详情 字段接收
	String score, code, name;
	// 特殊字段
	String title_top, pk_relationship, pk_evalustion_questionnaire,
			pk_evaluation_comment_index;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_details_end);

		Intent intent = getIntent();
		pk_relationship = intent.getStringExtra("pk_relationship");
		pk_evalustion_questionnaire = intent
				.getStringExtra("pk_evalustion_questionnaire");
		pk_evaluation_comment_index = intent
				.getStringExtra("pk_evaluation_comment_index");
		// title_top must be read before initTitleBar, which puts it in the title view.
		title_top = intent.getStringExtra("name");
		initTitleBar();
		// The request goes out before mLv and adapter are created. The handler that calls
		// adapter.notifyDataSetChanged runs later on the main thread, after onCreate has returned.
		E_Last_List();
		mLv = (ListView) findViewById(R.id.lv);
		adapter = new ReviewDetailsEndAdapter(ReviewDetailsEndActivity.this,
				data);
		mLv.setAdapter(adapter);
	}

	/**
	 * 二级指标
	 */
	public void E_Attr_List() {
		if (NetUtil.isNetworkAvailable(ReviewDetailsEndActivity.this)) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();
				param.put("userKey",
						ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 2);
				// Unlike the other requests, this one carries no relationship or questionnaire
				// keys, only userKey, the platform number 2 and isFlag 0.
				param.put("isFlag", 0);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("已发布教评详情 interfaces=" + interfaces);
			CommonAPI.E_Attr_List(interfaces, E_Attr_ListHandler);
		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}

	/**
	 * A state other than "1" shows the server's msg. A missing field throws JSONException, which
	 * is printed and stops the loop with earlier rows kept. This handler appends rows but does not
	 * call notifyDataSetChanged.
	 */
	JsonHttpResponseHandler E_Attr_ListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				String msg = response.getString("msg");
				String state = response.getString("state");
				if (state.equals("1")) {
					JSONObject jsonObject = new JSONObject(response.toString());
					JSONArray dataListArray = jsonObject
							.getJSONArray("second_result_list");
					for (int i = 0; i < dataListArray.length(); i++) {
						code = ((JSONObject) dataListArray.get(i))
								.getString("code");
						name = ((JSONObject) dataListArray.get(i))
								.getString("name");
						pk_evaluation_attribute = ((JSONObject) dataListArray
								.get(i)).getString("pk_evaluation_attribute");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("code", code);
						map.put("name", name);
						map.put("pk_evaluation_attribute",pk_evaluation_attribute);
						data.add(map);
						System.out.println("教评详情 data=" + dataListArray);
					}
				} else {
					makeToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	@Override
	protected void initTitleBar() {
		// When the layout has no title_bar, the title text and the back handler are both skipped.
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			mMidView = (TextView) findViewById(R.id.tv_mid_text);
			mMidView.setText(title_top);
			mMidView.setTextColor(Color.WHITE);
			mLeftView.setOnClickListener(this);
		}
	}

	@Override
	protected void onClickLeftBtn() {

	}

	@Override
	protected void onClickRigthBtn() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left: // 点击返回按钮回到教评页面
			finish();
			// The right-slide animation pair replaces the default transition when leaving.
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 基本信息分数
	 */
	public void E_Last_List() {
		// Sends the three intent keys with userKey and platform 2 inside Param; with no network
		// only a long toast is shown and the list stays empty.
		if (NetUtil.isNetworkAvailable(ReviewDetailsEndActivity.this)) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 2);
				param.put("pk_relationship", pk_relationship);
				param.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
				param.put("pk_evaluation_comment_index", pk_evaluation_comment_index);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("二级指标（已发布）=" + interfaces);
			CommonAPI.E_Last_List(interfaces, E_Last_List_EndHandler);
		} else {
			Toast.makeText(ReviewDetailsEndActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Each CourseList entry must have score, code, name, perce and total_score strings. A missing
	 * one throws JSONException, which is printed and leaves earlier rows added but unshown, since
	 * notifyDataSetChanged is skipped. Values are stored as strings exactly as received, with no
	 * arithmetic.
	 */
	JsonHttpResponseHandler E_Last_List_EndHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				String msg = response.getString("msg");
				String state = response.getString("state");
				if (state.equals("1")) {
					JSONObject jsonObject = new JSONObject(response.toString());
					JSONArray CourseList_Array = jsonObject
							.getJSONArray("CourseList");
					for (int i = 0; i < CourseList_Array.length(); i++) {
						score = ((JSONObject) CourseList_Array.get(i))
								.getString("score");
						code = ((JSONObject) CourseList_Array.get(i))
								.getString("code");
						name = ((JSONObject) CourseList_Array.get(i))
								.getString("name");
						perce = ((JSONObject) CourseList_Array.get(i))
								.getString("perce");
						total_score = ((JSONObject) CourseList_Array.get(i))
								.getString("total_score");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("score", score);
						map.put("code", code);
						map.put("name", name);
						map.put("perce", perce);
						map.put("total_score", total_score);
						data.add(map);
						// Logs the whole accumulated list once per entry.
						System.out.println("教学素质 data=" + data);
					}
					adapter.notifyDataSetChanged();
				} else {
					makeToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	public void makeToast(String s) {
		Toast.makeText(ReviewDetailsEndActivity.this, s, Toast.LENGTH_SHORT)
				.show();
	}

}
