/*
 * Shows the completed score breakdown of one teaching evaluation as a list. onCreate reads three
 * keys from the launching Intent and sends them, with the saved userKey, through
 * CommonAPI.E_Last_List_End. The handler turns each item of the response's courseList into a map,
 * appends it to data (the list the adapter was built on), then refreshes the adapter. The String
 * fields are overwritten for each item, so they only hold the values of the last item parsed.
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.TeachQualityCompleteAdapter;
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

public class TeachQualityCompleteActivity extends SolomoBaseActivity implements
		View.OnClickListener {
	/**
	 * Rows backing the adapter; each holds score, code, name, perce and total_score copied from
	 * one courseList item.
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	TeachQualityCompleteAdapter adapter;
	/** 分数 */
	String score;
	/** 皮肤颜色代码 */
	String code;
	/** 核心分项目名称 */
	String name;
	/** 核心分 */
	String total_score;
	/** 百分制 */
	String perce;

	/** 教评关系业务主键 */
	String pk_relationship;
	/** 教评问卷业务主键 */
	String pk_evalustion_questionnaire;
	/** 题目评论 业务主键 */
	String pk_evaluation_comment_index;

	ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_quality_complete);
		// The extras must be read before the request is built, because Param carries them.
		// getStringExtra returns null for any extra the caller did not set.
		Intent it = getIntent();
		pk_relationship = it.getStringExtra("pk_relationship");
		pk_evalustion_questionnaire = it.getStringExtra("pk_evalustion_questionnaire");
		pk_evaluation_comment_index = it.getStringExtra("pk_evaluation_comment_index");
		E_Last_List_End();
		initTitleBar();
		initView();
		// initView must run first because it assigns lv, which is used here. The handler also
		// calls this adapter once the response arrives.
		adapter = new TeachQualityCompleteAdapter(TeachQualityCompleteActivity.this, data);
		lv.setAdapter(adapter);
	}

	/** 初始化标题栏 */
	@Override
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			mMidView = (TextView) findViewById(R.id.tv_mid_text);
			mMidView.setText("教评素质");
			mMidView.setTextColor(Color.WHITE);
			mLeftView.setOnClickListener(this);
		}
	}

	/** Title的左右两侧的View的点击事件的处理，当不使用默认处理时 */
	@Override
	protected void onClickLeftBtn() {

	}

	@Override
	protected void onClickRigthBtn() {

	}

	/** 初始化UI */
	public void initView() {
		lv = (ListView) findViewById(R.id.lv);
	}

	public void E_Last_List_End() {

		// With no network only a toast is shown, and the list stays empty.
		if (NetUtil.isNetworkAvailable(this)) {

			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();
				param.put("userKey",
						ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 1);
				// isFlag is always sent as the fixed value 1.
				param.put("isFlag", 1);
				// org.json's put removes the key when the value is null, so a missing extra is
				// left out of Param rather than sent as null.
				param.put("pk_relationship", pk_relationship);
				param.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
				param.put("pk_evaluation_comment_index", pk_evaluation_comment_index);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			// The JSON text is encoded with Base64.getDoubleBase64, and that encoded string is
			// what gets passed to CommonAPI.
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("已完成 教学素质 interfaces=" + interfaces);
			CommonAPI.E_Last_List_End(interfaces, E_Last_List_EndHandler);

		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}

	JsonHttpResponseHandler E_Last_List_EndHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  JSONObject response) {
			try {

				// msg is read before state, so a response without msg goes to the catch and shows
				// nothing. Only a state of "1" counts as success; any other value shows msg as a
				// toast.
				String msg = response.getString("msg");
				if (response.getString("state").equals("1")) {
					JSONObject data_object = new JSONObject(response.toString());
					// Items are read from courseList, not dataList as on the list screen. A
					// missing field throws and ends the loop before notifyDataSetChanged.
					JSONArray dataListArray = data_object
							.getJSONArray("courseList");
					for (int i = 0; i < dataListArray.length(); i++) {
						score = ((JSONObject) dataListArray.get(i)).getString("score");
						code = ((JSONObject) dataListArray.get(i)).getString("code");
						name = ((JSONObject) dataListArray.get(i)).getString("name");
						perce = ((JSONObject) dataListArray.get(i)).getString("perce");
						total_score = ((JSONObject) dataListArray.get(i)).getString("total_score");

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("score", score);
						map.put("code", code);
						map.put("name", name);
						map.put("perce", perce);
						map.put("total_score", total_score);

						// Appended without clearing the list first, so repeated requests would add
						// to the earlier rows.
						data.add(map);
						System.out.println("访问的数据dataList=" + dataListArray);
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
		Toast.makeText(TeachQualityCompleteActivity.this, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		// initTitleBar wires the title bar's left button here. Closing the screen plays the
		// right-in/right-out transition.
		switch (view.getId()) {
			// 左侧按钮事件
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
	 * Left empty; the views are set up by onCreate and the no-argument initView.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {

	}

}
