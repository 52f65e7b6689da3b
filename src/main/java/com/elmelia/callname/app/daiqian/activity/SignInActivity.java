/*
 * Loads the lessons offered for proxy sign-in and shows them in a list; tapping a row passes that
 * lesson's pk_Syllabus to SignInPersonActivity. onCreate sends the request first, then sets up the
 * title bar and the list. The response handler and SignInAdapter share one dataList: the handler
 * appends a row and notifies the adapter, which initView created over that same list.
 */
package com.elmelia.callname.app.daiqian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.daiqian.adapter.SignInAdapter;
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

public class SignInActivity extends SolomoBaseActivity implements View.OnClickListener{
	Button btn;
	private ListView lv;
	SignInAdapter adapter;
	String pk_Syllabus;
	String lesson_date;
	String begin_time;
	String end_time;
	String lesson_name;
	String teacher_name;
	String classRoom_name;
	/**
	 * Both the adapter and the click listener read this list instance, so it must be appended to
	 * rather than replaced.
	 */
	List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		
		// The request is only sent here. Its handler later calls notifyDataSetChanged on the
		// adapter that initView builds.
		D_SignLessonList();
		initTitleBar();
		initView();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

	}
	public void initView()
	{
		lv = (ListView) findViewById(R.id.lv);
		adapter = new SignInAdapter(this, dataList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// The tapped position indexes dataList directly, which matches the rows because
				// the adapter wraps the same list.
				pk_Syllabus = dataList.get(position).get("pk_Syllabus").toString();
				gotoSignInPersonActivity();
			}
		});
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
	}
	@Override
	protected void onClickLeftBtn() {

	}

	@Override
	protected void onClickRigthBtn() {

	}
	@Override
	protected void initTitleBar() 
	{
		mTitleView = this.findViewById(R.id.title_bar);
		// Without a title_bar view in the layout, the back button is never wired.
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout)this.findViewById(R.id.ib_left);
			
			mMidView  = (TextView)this.findViewById(R.id.tv_mid_text);
			mMidView.setText("代签到列表");
	        mMidView.setTextColor(0xffffffff);
			mLeftView.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ib_left:
			this.finish();
			// The transition has to be set right after finish so that it applies to this exit.
			this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			break;
		}
	}
	public void gotoSignInPersonActivity()
	{
		Intent intent = new Intent(SignInActivity.this, SignInPersonActivity.class);
		intent.putExtra("pk_Syllabus", pk_Syllabus);
		startActivity(intent);
	}
	/**
	 * Builds a command object with CommType, Comm and Param, where Param holds the stored userKey
	 * and platform code 2. It passes the JSON text through Base64.getDoubleBase64 and then to
	 * CommonAPI. When there is no network, it only shows a toast and sends nothing.
	 */
	public void D_SignLessonList()
	{
		if (NetUtil.isNetworkAvailable(this)) {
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
			System.out.println("代签到列表 interface="+interfaces);
			CommonAPI.D_SignLessonList(interfaces,D_SignLessonListHandler);
		}else {
			this.makeToast("网络异常，请检查网络设置");
		}
	}
	public void makeToast(String s){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	JsonHttpResponseHandler D_SignLessonListHandler = new JsonHttpResponseHandler()
	{
		// On state "1", "data" is read as a single lesson object, and its seven fields are copied
		// into a new row. For example, data with pk_Syllabus "7" adds one row whose pk_Syllabus is
		// "7". If any key is missing, getString throws before the add, so no partial row is
		// stored. Any other state only shows a toast.
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				if (response.getString("state").equals("1")) {
					JSONObject jsonObject = new JSONObject(response.toString());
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
				    
				} else {
					makeToast(("暂无数据"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
