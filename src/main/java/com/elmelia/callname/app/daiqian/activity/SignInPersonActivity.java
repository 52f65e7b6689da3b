/*
 * Lists the students for one lesson so that one can be picked for proxy sign-in. onCreate reads
 * pk_Syllabus from the starting intent and sends it in the D_SignUserList request. The response
 * handler fills data, shows the server's count, and creates the adapter on lv. Both tv_count and
 * lv are looked up in initView. Tapping a row sends that student's pk_user, user_name and fid,
 * plus the lesson id, to SignedInActivity.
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
import com.elmelia.callname.app.daiqian.adapter.SignInPersonAdapter;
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

public class SignInPersonActivity extends SolomoBaseActivity implements View.OnClickListener {
	/**
	 * Holds one map per student. The handler appends to it and the click listener reads it by
	 * position.
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();
	SignInPersonAdapter adapter;
	ListView lv;
	TextView tv_count;
	String count;
	/**
	 * The handler's loop reuses these fields, so after a response they hold the last student's
	 * values until a tap overwrites them.
	 */
	String user_name;
	String pk_Syllabus;//本节课的课程id
	String pk_user;
	String url_pic;
	String fid;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in_person);
		
		// This must be read before D_SignUserList because the request includes it. If the extra is
		// missing, the value is null, and JSONObject.put with a null value leaves pk_Syllabus out
		// of Param.
		pk_Syllabus = getIntent().getStringExtra("pk_Syllabus");
		
		// The request only starts here; its handler later writes to tv_count and lv, which
		// initView looks up.
		D_SignUserList();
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
		if (mTitleView != null)
		{
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout)this.findViewById(R.id.ib_left);
			
			mMidView  = (TextView)this.findViewById(R.id.tv_mid_text);
			mMidView.setText("选择本节课被代签人");
	        mMidView.setTextColor(0xffffffff);
			mLeftView.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.ib_left:
			this.finish();
			this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			break;
		}
		
	}
	public void initView() {
		tv_count = (TextView) findViewById(R.id.tv_count);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The three values come from the map at the tapped position and are then forwarded
				// by gotoSignedInActivity.
				pk_user = data.get(position).get("pk_user").toString();//学生的id
				user_name = data.get(position).get("user_name").toString();
				fid = data.get(position).get("fid").toString();
				gotoSignedInActivity();
			}
		});
		
		
	}
	public void gotoSignedInActivity() {
		Intent intent = new Intent(SignInPersonActivity.this, SignedInActivity.class);
		intent.putExtra("pk_user", pk_user);//学生的id
		intent.putExtra("user_name", user_name);
		intent.putExtra("fid", fid);
		intent.putExtra("pk_Syllabus", pk_Syllabus);//本节课程的课程id
		startActivity(intent);
	}

	/**
	 * Uses the same command shape as the lesson list, with pk_Syllabus added to Param. When
	 * offline, it shows a toast instead of sending anything.
	 */
	public void D_SignUserList() {
		if (NetUtil.isNetworkAvailable(this)) {
		JSONObject obj = new JSONObject();
		
			try {
				obj.put("CommType", "function");
				obj.put("Comm", "D_SignUserList");
				JSONObject param = new JSONObject();
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 2);
				param.put("pk_Syllabus", pk_Syllabus);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("代签到学生列表  interfaces="+interfaces);
			CommonAPI.D_SignUserList(interfaces,D_SignUserListHandler);
		}else {
			this.makeToast("网络异常，请检查网络设置");
		}
	}
	public void makeToast(String s){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	JsonHttpResponseHandler D_SignUserListHandler = new JsonHttpResponseHandler() {
		// On state "1", the label shows the server's count string, not the array length. For
		// example, count "2" with two userList entries shows "(2)" and adds two rows.
		@Override
		public void onSuccess(int statusCode,
				Header[] headers, JSONObject response) {
			try {
				if (response.getString("state").equals("1"))
				{
					JSONObject jsonObject = new JSONObject(response.toString());
					JSONObject jsondata = jsonObject.getJSONObject("data");
					count = jsondata.getString("count");
					tv_count.setText("("+count+")");
					JSONArray dataListArray = jsondata.getJSONArray("userList");
					// Each element needs all four keys. A missing key throws mid-loop, which keeps
					// the rows already added but skips creating the adapter.
					for(int i=0;i<dataListArray.length(); i++)
					{
						pk_user = ((JSONObject) dataListArray.get(i)).getString("pk_user");
						url_pic = ((JSONObject) dataListArray.get(i)).getString("url_pic");
						user_name = ((JSONObject) dataListArray.get(i)).getString("user_name");
						fid = ((JSONObject) dataListArray.get(i)).getString("fid");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("pk_user", pk_user);
						map.put("url_pic", url_pic);
						map.put("user_name", user_name);
						map.put("fid", fid);
						data.add(map);
					}
					// Each successful response builds a fresh adapter over the same data list.
					adapter = new SignInPersonAdapter(SignInPersonActivity.this, data);
					lv.setAdapter(adapter);	
				}
				else 
				{
					makeToast("暂无数据 ");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	};
}
