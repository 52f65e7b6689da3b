/*
 * Lists the students of one class session who can be signed out by proxy, and opens the sign-out
 * confirmation screen for the student tapped. onCreate reads the syllabus key from the launching
 * intent and sends the D_SignUserList request, then builds the title bar and the list. The
 * response handler fills the shared data list that the adapter displays. The fields pk_user,
 * user_name and fid are shared scratch slots: parsing overwrites them row by row, and a tap
 * reloads them from the tapped row before they are passed on as intent extras.
 */
package com.elmelia.callname.app.daiqian.activity;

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
import com.elmelia.callname.app.daiqian.adapter.SignOutPersonAdapter;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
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
 * 选择本节课被代签人-代签退
 */
public class SignOutPersonActivity extends SolomoBaseActivity implements View.OnClickListener {
	
	TextView tv_count;
	ListView lv;
	/**
	 * Each row is a map with the keys pk_user, url_pic, user_name and fid. The adapter holds this
	 * same list, so rows are added here and then announced with notifyDataSetChanged.
	 */
	List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	SignOutPersonAdapter adapter;
	/**
	 * 课程表编号
	 */
	String pk_Syllabus;
	String count;
	String pk_user;
	String url_pic;
	String user_name;
	String fid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_out_person);
		pk_Syllabus=getIntent().getStringExtra("pk_Syllabus");
		// The request goes out before initView assigns adapter and tv_count, and the handler uses
		// both, so it depends on the response arriving asynchronously after onCreate has finished.
		D_SignUserList();
		initTitleBar();
		initView();
	}
	@Override
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			mMidView = (TextView) findViewById(R.id.tv_mid_text);
			mMidView.setText("选择本节课被代签人");
			mMidView.setTextColor(Color.WHITE);
			mLeftView.setOnClickListener(this);
		}
	}
	@Override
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
	public void initView() {
		tv_count=(TextView)findViewById(R.id.tv_count);
		lv=(ListView)findViewById(R.id.lv);
		adapter=new SignOutPersonAdapter(this, data);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Values are read back from the tapped row because after loading these fields
				// still hold the last parsed row's values.
				pk_user = data.get(position).get("pk_user").toString();
				user_name = data.get(position).get("user_name").toString();
				fid = data.get(position).get("fid").toString();
				gotoSignedOutActivity();
			}
			
		});
	}
	//跳转到代签退确认界面
	public void gotoSignedOutActivity(){
		Intent intent=new Intent(SignOutPersonActivity.this,SignedOutActivity.class);
		intent.putExtra("pk_user", pk_user);
		intent.putExtra("user_name", user_name);
		intent.putExtra("fid", fid);
		intent.putExtra("pk_Syllabus", pk_Syllabus);
		startActivity(intent);
	}
	public void D_SignUserList() {
		// Without a network only a toast appears, the list stays empty and nothing retries.
		if (NetUtil.isNetworkAvailable(this)) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				obj.put("Comm", "D_SignUserList");
				JSONObject param = new JSONObject();
				param.put("userKey",
						ToolsPreferences.getPreferences("userKey",
								""));
				param.put("Source_PlatForm", 2);
				param.put("pk_Syllabus", pk_Syllabus);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The whole envelope, with the Comm name and the Param object, is passed through
			// getDoubleBase64, and the resulting string is what CommonAPI sends.
			String interfaces = Base64.getDoubleBase64(obj.toString());
			CommonAPI.D_SignUserList(interfaces, D_SignUserListHandler);
		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}
	//代签到学生列表请求回调
	JsonHttpResponseHandler D_SignUserListHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				String state = response.getString("state");
				// Only state "1" counts as success; any other state shows the no-data toast and
				// leaves the list as it was.
				if (state.equals("1")) {			
					JSONObject jsondata = new JSONObject(response.toString())
							.getJSONObject("data");
					count = jsondata.getString("count");
					// The header shows the server's count field, not the list length, so a count
					// of 12 displays as (12) whatever userList holds.
					tv_count.setText("(" + count + ")");
					JSONArray dataListArray = jsondata
							.getJSONArray("userList");
					for (int i = 0; i < dataListArray.length(); i++) {
						pk_user = ((JSONObject) dataListArray.get(i))
								.getString("pk_user");
						url_pic = ((JSONObject) dataListArray.get(i))
								.getString("url_pic");
						user_name = ((JSONObject) dataListArray.get(i))
								.getString("user_name");
						fid = ((JSONObject) dataListArray.get(i))
								.getString("fid");
						// 获取点名列表信息
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("pk_user", pk_user);
						map.put("url_pic", url_pic);
						map.put("user_name", user_name);
						map.put("fid", fid);
						// Rows are only appended, never cleared, so the list matches the server
						// only while this request runs once per activity, as it does from
						// onCreate.
						data.add(map);
					}
					adapter.notifyDataSetChanged();
				} else {
					makeToast("暂无数据");
				}
			} catch (JSONException e) {
				// A missing field stops parsing here. Rows added before it stay in data, and the
				// adapter is notified of them.
				adapter.notifyDataSetChanged();
				e.printStackTrace();
			}
		}
	};
	
	public void makeToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Left empty because title-bar presses go to onClick, where initTitleBar registered this
	 * activity as the listener.
	 */
	@Override
	protected void onClickLeftBtn() {
		
	}

	@Override
	protected void onClickRigthBtn() {
		
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		
	}

}
