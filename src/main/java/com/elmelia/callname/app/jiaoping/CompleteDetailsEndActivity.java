/*
 * Shows the scored entries under one selected item of a completed questionnaire. onCreate reads
 * three keys and a title from the Intent, sets the title bar, posts the keys to the
 * E_Last_List_End service and binds CompDetailsEndAdapter to the data list. The reply handler,
 * built in the constructor, appends one map per courseList element to that shared list and
 * notifies the adapter. The back button finishes with a slide animation.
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
import com.elmelia.callname.app.jiaoping.adapter.CompDetailsEndAdapter;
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

public class CompleteDetailsEndActivity extends SolomoBaseActivity implements View.OnClickListener{
	
	ListView mLv;
	CompDetailsEndAdapter adapter;
	String  pk_relationship;
	String pk_evalustion_questionnaire;
	String score;
	String code;
	String name;
	String perce;
	String total_score;
	String pk_evaluation_comment_index;
	JsonHttpResponseHandler E_Last_List_EndHandler;
	/**
	 * Shared with CompDetailsEndAdapter; each map has keys score, code, name, perce and
	 * total_score and is added only by the reply handler.
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Dialog dialog;
	String pk_evaluation_attribute;
	String title_top;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_details_end);
		Intent intent = getIntent(); 
		pk_relationship = intent.getStringExtra("pk_relationship");
		pk_evalustion_questionnaire = intent.getStringExtra("pk_evalustion_questionnaire");
		pk_evaluation_comment_index = intent.getStringExtra("pk_evaluation_comment_index");
		// The tapped row's name from the previous screen, used as the title bar text.
		title_top = intent.getStringExtra("name");
		initTitleBar();
		
	
		// Sent before mLv and adapter are assigned, while the handler calls
		// adapter.notifyDataSetChanged, so it depends on the adapter existing when the reply
		// arrives.
		E_Last_List_End();
		
		mLv = (ListView) findViewById(R.id.lv);
		 adapter = new CompDetailsEndAdapter(CompleteDetailsEndActivity.this,data);
		 mLv.setAdapter(adapter);
	}
	
	
	
	/**
	 * Left empty; the back button is wired through onClick instead.
	 */
	@Override
	protected void onClickLeftBtn() {
		
	}

	@Override
	protected void onClickRigthBtn() {

	}

	/**
	 * Empty; onCreate looks up the list view itself.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {

	}	
	
	protected void initTitleBar() {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Same envelope as the details screen's request but with Source_PlatForm 2 and the extra
	 * pk_evaluation_comment_index. Without network a long toast is shown and no request is made.
	 */
	public void E_Last_List_End() {
		if (NetUtil.isNetworkAvailable(this)) {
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
			Tools.log("request:"+obj.toString());
		    String interfaces=Base64.getDoubleBase64(obj.toString());
		    System.out.println("二级指标（已完成）="+interfaces);
			CommonAPI.E_Last_List_End(interfaces,E_Last_List_EndHandler);
		} else {
			Toast.makeText(CompleteDetailsEndActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
		}
	}
	
	
	
	/**
	 * Built in the constructor so the handler exists before onCreate sends the request.
	 */
	public CompleteDetailsEndActivity(){
		this.E_Last_List_EndHandler = new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					String msg=response.getString("msg");
					String state=response.getString("state");
					
					// Only state "1" fills the list; any other value shows the reply's msg as a
					// toast, and a missing msg or state key is caught below.
					if(state.equals("1")){
						JSONObject object = new JSONObject(response.toString());
						JSONArray CourseList_Array = object.getJSONArray("courseList");
						// The fields score through total_score are reused per element and end up
						// holding the last element's values; every value is read as a string.
						for(int i=0;i<CourseList_Array.length();i++){
							score = ((JSONObject) CourseList_Array.get(i)).getString("score");
							code = ((JSONObject) CourseList_Array.get(i)).getString("code");
							name = ((JSONObject) CourseList_Array.get(i)).getString("name");
							perce = ((JSONObject) CourseList_Array.get(i)).getString("perce");
							total_score = ((JSONObject) CourseList_Array.get(i)).getString("total_score");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("score", score);
							map.put("code", code);
							map.put("name", name);
							map.put("perce", perce);
							map.put("total_score", total_score);
							data.add(map);
							System.out.println("教学素质 data="+data);
						}
						// One notify after all rows are added; a JSONException in the loop skips
						// it.
						adapter.notifyDataSetChanged();
					}else{
						 makeToast(msg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * Short toast, unlike the long one shown when the network is unavailable.
	 */
	public void makeToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
}
