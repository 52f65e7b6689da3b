/*
 * Shows the signed-in user's list of teaching evaluations and opens a details screen for the row
 * the user taps. onCreate sends one request through CommonAPI.MY_Question_List. Its handler turns
 * each JSON item into a map, appends it to data (the list the adapter was built on), then
 * refreshes the list. The tap listener copies two keys from the tapped row's map into fields and
 * passes them as extras to TeachQualityDetailsActivity. The String fields only hold the row most
 * recently parsed or tapped, not state kept per row.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.TeachQualityAdapter;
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

/**
 * 教学素质界面
 */
public class TeachQualityActivity extends SolomoBaseActivity implements
		View.OnClickListener {

	/**
	 * Rows backing the adapter; each map holds the thirteen values of one item under the same keys
	 * as the JSON. The adapter keeps this list instance, so rows are added to it and it is never
	 * replaced.
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	TeachQualityAdapter adapter;

	/** 圆圈颜色 */
	String color;
	/** 教评小组名称 */
	String group_name;
	/** 任课教师 */
	String user_name;
	/** 课程名称 */
	String course_name;
	/** 学年学期开始时间 */
	String startdate;
	/** 调查开展时间结束 */
	String enddate;
	/** 核心分成绩 */
	String score;
	/** 用户头像 */
	String user_pic;
	/** 本人教评过后的分数 */
	String my_question_grade;
	/** 教评小组业务主键 */
	String pk_group;
	/** 课程业务主键 */
	String pk_course;
	/** 教评关系业务主键 */
	String pk_relationship;
	/** 教评问卷业务主键 */
	String pk_evalustion_questionnaire;
	ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_quality);
		MY_Question_List();
		initTitleBar();
		initView();
	}

	/** 初始化标题栏 */
	@Override
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			mMidView = (TextView) findViewById(R.id.tv_mid_text);
			mMidView.setText("教评列表");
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
		adapter = new TeachQualityAdapter(TeachQualityActivity.this, data);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The tapped position is used directly as an index into data. The handler puts
				// both keys into every map it builds, so these lookups find a value for each row
				// it added.
				pk_relationship = data.get(position).get("pk_relationship")
						.toString();
				pk_evalustion_questionnaire = data.get(position).get("pk_evalustion_questionnaire")
						.toString();
				gotoTeachQualityDetailsActivity();
			}
		});
	}

	/** 点击教学素质条目跳转到详情界面 */
	public void gotoTeachQualityDetailsActivity() {
		// The keys come from the fields the tap listener has just set. Called any other way, this
		// would send the last parsed row's keys, or null before any response arrives.
		Intent it = new Intent(TeachQualityActivity.this,
				TeachQualityDetailsActivity.class);
		it.putExtra("pk_relationship",pk_relationship);
		it.putExtra("pk_evalustion_questionnaire",pk_evalustion_questionnaire);
		startActivity(it);
	}

	/** 获取我的教评列表 自评测试题列表 */
	public void MY_Question_List() {

		// With no network only a toast is shown, and data stays empty.
		if (NetUtil.isNetworkAvailable(this)) {

			// The body is {CommType: "function", Param: {...}}. If no userKey is saved, an empty
			// string is sent in its place.
			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();
				param.put("userKey",
						ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 1);
				// Only page 1 with a page size of 10 is requested; nothing in this class asks for
				// later pages.
				param.put("page", 1);
				param.put("page_size", 10);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			// The JSON text is encoded with Base64.getDoubleBase64, and that encoded string is
			// what gets passed to CommonAPI.
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("我的教评列表  interfaces=" + interfaces);
			CommonAPI.MY_Question_List(interfaces, MY_Question_ListHandler);

		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}

	/** 获取我的教评列表 自评测试题列表 */
	JsonHttpResponseHandler MY_Question_ListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  JSONObject response) {
			try {
				// msg is read before state is checked, so a response without msg goes straight to
				// the catch and shows nothing. A state of "1" is the only success value; any other
				// value shows msg as a toast.
				String msg = response.getString("msg");
				if (response.getString("state").equals("1")) {
					JSONObject data_obj = new JSONObject(response.toString());
					// getString throws on any missing field. That stops the loop before
					// notifyDataSetChanged, so rows added up to that point are not refreshed on
					// screen.
					JSONArray dataList_Array = data_obj
							.getJSONArray("dataList");

					for (int i = 0; i < dataList_Array.length(); i++) {

						// These fields are overwritten for each item, so after the loop they hold
						// the last item's values.
						pk_group = ((JSONObject) dataList_Array.get(i))
								.getString("pk_group");
						my_question_grade = ((JSONObject) dataList_Array.get(i))
								.getString("my_question_grade");
						color = ((JSONObject) dataList_Array.get(i)).getString("color");
						System.out.println("颜色 color=" + color);
						group_name = ((JSONObject) dataList_Array.get(i)).getString("group_name");
						course_name = ((JSONObject) dataList_Array.get(i))
								.getString("course_name");
						user_name = ((JSONObject) dataList_Array.get(i)).getString("user_name");
						pk_relationship = ((JSONObject) dataList_Array.get(i)).getString("pk_relationship");
						startdate = ((JSONObject) dataList_Array.get(i))
								.getString("startdate");
						score = ((JSONObject) dataList_Array.get(i)).getString("score");
						pk_evalustion_questionnaire = ((JSONObject) dataList_Array.get(i))
								.getString("pk_evalustion_questionnaire");
						enddate = ((JSONObject) dataList_Array.get(i)).getString("enddate");
						user_pic = ((JSONObject) dataList_Array.get(i)).getString("user_pic");
						pk_course = ((JSONObject) dataList_Array.get(i)).getString("pk_course");
						Map<String, Object> map = new HashMap<String, Object>();

						map.put("pk_group", pk_group);
						map.put("my_question_grade", my_question_grade);
						map.put("color", color);
						map.put("group_name", group_name);
						map.put("course_name", course_name);
						map.put("user_name", user_name);
						map.put("pk_relationship", pk_relationship);
						map.put("startdate", startdate);
						map.put("score", score);
						map.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
						map.put("enddate", enddate);
						map.put("user_pic", user_pic);
						map.put("pk_course", pk_course);

						// Rows are appended without clearing the list first, so a second call to
						// MY_Question_List would add to the rows already there.
						data.add(map);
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
		Toast.makeText(TeachQualityActivity.this, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		// initTitleBar wires the title bar's left button to this listener. Closing the screen
		// plays the right-in/right-out transition.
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
	 * Left empty; the screen is built by onCreate and the no-argument initView instead.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	private Dialog dialog;

}
