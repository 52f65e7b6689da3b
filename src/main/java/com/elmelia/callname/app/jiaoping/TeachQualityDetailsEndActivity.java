/*
 * Lists the entries under one second-level evaluation index. onCreate takes the questionnaire key,
 * the index key and the title from the Intent, and MY_Last_List posts the two keys to CommonAPI.
 * MY_Last_ListHandler turns each courseList element into a row map in data, which the adapter
 * reads. The back button in the title bar closes the screen.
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
import com.elmelia.callname.app.jiaoping.adapter.TeachQualityDetailsEndAdapter;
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

public class TeachQualityDetailsEndActivity extends SolomoBaseActivity implements View.OnClickListener{
	ListView mLv;
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Dialog dialog;
	/**
	 * title_top holds the title passed as "name"; it is kept apart from the name field because the
	 * handler overwrites name for every row.
	 */
	String pk_evalustion_questionnaire,pk_evaluation_index,pk_evaluation_comment_index,pk_relationship,
	total_score,score,perce,name,code,title_top;
	TeachQualityDetailsEndAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_quality_details_end);
		Intent intent = getIntent();
		pk_evalustion_questionnaire = intent.getStringExtra("pk_evalustion_questionnaire");
		pk_evaluation_index = intent.getStringExtra("pk_evaluation_index");
		title_top = intent.getStringExtra("name");
		
		// Must come after the extras are read, since the title bar shows title_top.
		initTitleBar();
		// The request is sent before mLv and adapter are assigned below, so the handler's
		// notifyDataSetChanged relies on the response arriving after onCreate returns.
		MY_Last_List();
		
		mLv = (ListView) findViewById(R.id.lv);
		adapter = new TeachQualityDetailsEndAdapter(this, data);
		mLv.setAdapter(adapter);
	}
	@Override
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		if(mTitleView != null){
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = ((RelativeLayout)findViewById(R.id.ib_left));			  
			mMidView = ((TextView)findViewById(R.id.tv_mid_text));    
			mMidView.setText(title_top);                           
			mMidView.setTextColor(Color.WHITE);              
			mLeftView.setOnClickListener(this);
		}
	}//网络_MY_Last_List
	public void MY_Last_List(){
		if(NetUtil.isNetworkAvailable(this))
		{	
			JSONObject obj = new JSONObject();  
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();  
				param.put("userKey",ToolsPreferences.getPreferences("userKey", ""));
				System.out.println("laosho pk_evalustion_questionnaire="+pk_evalustion_questionnaire);
				System.out.println("laoshi pk_evaluation_index="+pk_evaluation_index);
				// Source_PlatForm is 2 here; the parent screen sends 1.
				param.put("Source_PlatForm", 2);
				param.put("pk_evalustion_questionnaire",pk_evalustion_questionnaire);
				param.put("pk_evaluation_index",pk_evaluation_index);
				obj.put("Param", param);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The JSON text is encoded with Base64.getDoubleBase64 and the reply arrives in
			// MY_Last_ListHandler.
			String interfaces = Base64.getDoubleBase64(obj.toString());
			CommonAPI.MY_Last_List(interfaces, MY_Last_ListHandler);

		}
		else{
			Toast.makeText(TeachQualityDetailsEndActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
		}
	}
	JsonHttpResponseHandler MY_Last_ListHandler = new JsonHttpResponseHandler() {

		@Override 
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

			String msg;
			try {
				msg = response.getString("msg");
				String state = response.getString("state");
				// Only state "1" fills the list; other states show msg as a toast.
				if(state.equals("1")){
					JSONObject jsonObject = new JSONObject(response.toString());
					JSONArray CourseList_Array = jsonObject.getJSONArray("courseList");
					// Each element yields a map with score, code, name and total_score. An empty
					// array adds nothing but still calls notifyDataSetChanged. A missing key ends
					// the loop in the catch without notifying the adapter.
					for(int i=0;i<CourseList_Array.length();i++){
						score = ((JSONObject)(CourseList_Array.get(i))).getString("score");
						code = ((JSONObject)(CourseList_Array.get(i))).getString("code");
						name = ((JSONObject)(CourseList_Array.get(i))).getString("name");
						total_score = ((JSONObject)(CourseList_Array.get(i))).getString("total_score");
					
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("score", score);
						map.put("code", code);
						map.put("name", name);
						map.put("total_score", total_score);
						data.add(map);
				System.out.println("教学素质 data="+data);

					}
					adapter.notifyDataSetChanged();

				}
				else{
					makeToast(msg);;
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

		}   
	};
	public void makeToast(String s) {
		Toast.makeText(TeachQualityDetailsEndActivity.this, s, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			// Plays the right-slide transition when leaving, as the parent screen does.
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			break;

		default:
			break;
		}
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
}
