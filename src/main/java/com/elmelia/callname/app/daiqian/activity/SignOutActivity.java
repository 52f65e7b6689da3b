/*
 * Loads the lessons that still need proxy sign-out and lists them; tapping a row passes that
 * lesson's pk_Syllabus to SignOutPersonActivity. onCreate sends the request, then sets up the
 * title bar and initView. initView builds SignOutAdapter over dataList, and the response handler
 * appends to that list and notifies the adapter, so both depend on the same instance.
 */
package com.elmelia.callname.app.daiqian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.daiqian.adapter.SignOutAdapter;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SignOutActivity extends SolomoBaseActivity implements View.OnClickListener{
	private ListView lv;
	SignOutAdapter adapter;
	String pk_Syllabus;
	String lesson_date;
	String begin_time;
	String end_time;
	String lesson_name;
	String teacher_name;
	String classRoom_name;
	/**
	 * This list is shared by reference with SignOutAdapter and the row click listener, so it is
	 * appended to, never reassigned.
	 */
	List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_out);

		// The handler's notifyDataSetChanged targets the adapter that initView creates after this
		// call.
		D_SignLessonList();
		initTitleBar();
		initView();
	}
	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	@Override
	protected void onClickLeftBtn() {

	}

	@Override
	protected void onClickRigthBtn() {

	}
	@Override
	protected void initTitleBar() {
		mTitleView = this.findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout)this.findViewById(R.id.ib_left);

			mMidView  = (TextView)this.findViewById(R.id.tv_mid_text);
			mMidView.setText("待签退列表");
	        mMidView.setTextColor(0xffffffff);
			mLeftView.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ib_left:
			this.finish();
			// The exit animation is set right after finish so that it applies to this transition.
			this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			break;	
		}
	}

	/**
	 * Sends the same D_SignLessonList command that the sign-in list uses, with the stored userKey
	 * and platform code 2, encoded by Base64.getDoubleBase64. With no network, it only shows a
	 * toast.
	 */
	public void D_SignLessonList() {
		if (NetUtil.isNetworkAvailable(SignOutActivity.this)) {
		JSONObject obj = new JSONObject();

			try {
				obj.put("CommType", "function");
				obj.put("Comm", "D_SignLessonList");
				JSONObject param = new JSONObject();
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 2);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("代签到 interfaces="+interfaces);
			CommonAPI.D_SignLessonList(interfaces,D_SignLessonListHandler);
		}else {
			this.makeToast("网络异常，请检查网络设置");
		}
	}
	JsonHttpResponseHandler D_SignLessonListHandler = new JsonHttpResponseHandler()
	{
		// Only state "1" adds a row. The "data" value is read as one lesson object, so each
		// success adds at most one row; for example, data with pk_Syllabus "7" appends a single
		// row keyed "7".
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
		{
			try
			{
				if (response.getString("state").equals("1"))
				{
					JSONObject jsonObject = new JSONObject(response.toString());
					// A missing key throws here, before the map is built, so the list never gets a
					// partial row.
					JSONObject dataListArray = jsonObject.getJSONObject("data");
					pk_Syllabus = dataListArray.getString("pk_Syllabus");
					lesson_date = dataListArray.getString("lesson_date");
					begin_time = dataListArray.getString("begin_time");
					end_time = dataListArray.getString("end_time");
					lesson_name = dataListArray.getString("lesson_name");
					teacher_name = dataListArray.getString("teacher_name");
					classRoom_name = dataListArray.getString("classRoom_name");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("pk_Syllabus", pk_Syllabus);
					map.put("lesson_date", lesson_date);
					map.put("begin_time", begin_time);
					map.put("end_time", end_time);
					map.put("lesson_name", lesson_name);
					map.put("teacher_name", teacher_name);
					map.put("classRoom_name", classRoom_name);
					dataList.add(map);
					adapter.notifyDataSetChanged();

				}
				else {
					makeToast(("暂无数据"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	public void initView()
	{
		lv = (ListView) findViewById(R.id.lv);
		adapter = new SignOutAdapter(this, dataList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row at the tapped position supplies the lesson id that
				// gotoSignOutPersonActivity puts into the intent.
				pk_Syllabus = dataList.get(position).get("pk_Syllabus").toString();
				gotoSignOutPersonActivity();

			}
		});
	}
	public void gotoSignOutPersonActivity()
	{
		Intent intent = new Intent(SignOutActivity.this,SignOutPersonActivity.class);
		intent.putExtra("pk_Syllabus", pk_Syllabus);
		startActivity(intent);
	}
	public void makeToast(String s){
		Toast.makeText(SignOutActivity.this, s, Toast.LENGTH_SHORT).show();
	}

}
