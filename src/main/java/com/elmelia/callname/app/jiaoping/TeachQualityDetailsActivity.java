/*
 * Shows one teaching-evaluation questionnaire result. onCreate reads pk_relationship and
 * pk_evalustion_questionnaire from the launching Intent, and MY_Question_Info posts them to
 * CommonAPI. MY_Question_InfoHandler then fills the header views and appends second-level index
 * rows to data, the list the adapter draws from. Tapping a row opens
 * TeachQualityDetailsEndActivity for that index, and tapping ll_three opens
 * TeacherViewEvaluationActivity. Both pass on the key fields, which the handler may already have
 * overwritten with the values the server returned.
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
import com.elmelia.callname.app.jiaoping.adapter.TeachQualityDetailsAdapter;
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

public class TeachQualityDetailsActivity extends SolomoBaseActivity implements View.OnClickListener{

	/**
	 * Keys received from the Intent; the response handler replaces them with the server's values
	 * before they are forwarded to the next screens.
	 */
	String pk_relationship,pk_evalustion_questionnaire;
	ListView lv_review_details;
	private Dialog dialog;
	/**
	 * Row maps shared with the adapter by reference, so the handler only appends to this list and
	 * then calls notifyDataSetChanged.
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Parse scratch fields: the handler sets them from the header and then reuses several of them,
	 * such as score and name, for each list row, so after a parse they hold the last row's values.
	 */
	String color,pk_group,my_question_grade,group_name,course_name,user_name,score,
	pece_score,code,pk_evaluation_index,name,startdate,enddate,user_pic,opinion_count
	,pk_evaluation_comment_index,pk_course;
	TeachQualityDetailsAdapter adapter;
	TextView tv_course_name,tv_date,tv_group_name,tv_avgScore,tv_my_question_grade,tv_opinion_count;
	RelativeLayout ll_three;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_quality_details);
		Intent intent = getIntent();
		pk_relationship = intent.getStringExtra("pk_relationship");
		pk_evalustion_questionnaire = intent.getStringExtra("pk_evalustion_questionnaire");

		// The request starts before initView assigns the adapter and TextViews that the handler
		// writes to, so this relies on the response arriving after onCreate returns.
		MY_Question_Info();
		
		initTitleBar();	
		initView();
	}
	//标题栏
	@Override
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		if(mTitleView != null){
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = ((RelativeLayout)findViewById(R.id.ib_left));			  
			mMidView = ((TextView)findViewById(R.id.tv_mid_text));    
			mMidView.setText("教评详情");                           
			mMidView.setTextColor(Color.WHITE);              
			mLeftView.setOnClickListener(this);
		}
	}
	//监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			break;
		// Reachable only because initView registers this activity as ll_three's click listener.
		case R.id.ll_three:
			gotoTeacherViewEvaluationActivity();
			break;
		default:
			break;
		}
	}
	//跳转
	public void gotoTeacherViewEvaluationActivity(){
		Intent intent = new Intent(this, TeacherViewEvaluationActivity.class);
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		startActivity(intent);
	}
	//头部视图
	public void MY_Question_Info(){
		if(NetUtil.isNetworkAvailable(this))
		{	
			// Builds {"CommType":"function","Param":{...}}; Source_PlatForm is 1 here, whereas the
			// detail screen sends 2.
			JSONObject obj = new JSONObject();  
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();  
				param.put("userKey",ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 1);
				param.put("pk_relationship", pk_relationship);
				param.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);

				obj.put("Param", param);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The whole JSON text is encoded by Base64.getDoubleBase64 and that string is the only
			// argument sent; the reply comes back through MY_Question_InfoHandler.
			String interfaces = Base64.getDoubleBase64(obj.toString());
			CommonAPI.MY_Question_Info(interfaces, MY_Question_InfoHandler);

		}
		else
		{
			// Without a network no request is made and the screen keeps its empty layout.
			makeToast("网络异常，请检查网络设置");
		}

	}
	JsonHttpResponseHandler MY_Question_InfoHandler = new JsonHttpResponseHandler() {

		@Override 
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			String msg;
			try {
				msg = response.getString("msg");
				String state = response.getString("state");

				System.out.println("msg="+msg);
				System.out.println("state="+state);

				// Only state "1" counts as success; any other state shows the server's msg as a
				// toast.
				if(state.equals("1")){
					JSONObject jsonObject = new JSONObject(response.toString());
					opinion_count = jsonObject.getString("opinion_count");
					tv_opinion_count.setText(opinion_count+"条");
					JSONObject jsonquesiton_Info = jsonObject.getJSONObject("question_info");
					color = jsonquesiton_Info.getString("color");
					pk_group = jsonquesiton_Info.getString("pk_group");
					my_question_grade = jsonquesiton_Info.getString("my_question_grade");
					tv_my_question_grade.setText(my_question_grade);
					// The server colour has no leading '#', so one is added: "e64a19" becomes
					// "#e64a19". The same colour also tints the average score.
					tv_my_question_grade.setTextColor(Color.parseColor("#"+color));	
					
					group_name = jsonquesiton_Info.getString("group_name");
					tv_group_name.setText(group_name);
					
					course_name = jsonquesiton_Info.getString("course_name");
					tv_course_name.setText(course_name);
					
					user_name = jsonquesiton_Info.getString("user_name");
					// Overwrites the Intent values, so gotoTeacherViewEvaluationActivity and
					// gotoTeachQualityDetailsEndActivity send what the server returned.
					pk_relationship= jsonquesiton_Info.getString("pk_relationship");
					
					startdate = jsonquesiton_Info.getString("startdate");
					score = jsonquesiton_Info.getString("score");
					tv_avgScore.setText(score);
					tv_avgScore.setTextColor(Color.parseColor("#"+color));
					
					pk_evalustion_questionnaire = jsonquesiton_Info.getString("pk_evalustion_questionnaire");
					
					enddate = jsonquesiton_Info.getString("enddate");
					tv_date.setText(startdate+"~"+enddate);
					
					user_pic= jsonquesiton_Info.getString("user_pic");
					pk_course= jsonquesiton_Info.getString("pk_course");
					// 二级指标 second_result_list
					JSONArray dataListArray = jsonObject.getJSONArray("second_result_list");
					for(int i=0;i<dataListArray.length();i++){
						pece_score = ((JSONObject)(dataListArray.get(i))).getString("pece_score");
						score = ((JSONObject)(dataListArray.get(i))).getString("score");
						code = ((JSONObject)(dataListArray.get(i))).getString("code");
						pk_evaluation_index = ((JSONObject)(dataListArray.get(i))).getString("pk_evaluation_index");
						pk_evaluation_comment_index = ((JSONObject)(dataListArray.get(i))).getString("pk_evaluation_comment_index");
						name = ((JSONObject)(dataListArray.get(i))).getString("name");

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("pece_score", pece_score);
						map.put("score", score);
						map.put("code", code);
						map.put("pk_evaluation_index", pk_evaluation_index);
						map.put("pk_evaluation_comment_index", pk_evaluation_comment_index);
						map.put("name", name);

						data.add(map);
						System.out.println("访问的数据dataList="+dataListArray);
					}
					// A JSONException on any missing key jumps to the catch and skips this call,
					// so views already set keep their new text and rows already appended are not
					// announced to the adapter.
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
	/**
	 * Binds the header TextViews, the clickable ll_three block and the list; the list shares data
	 * with the adapter.
	 */
	public void initView(){
		ll_three = (RelativeLayout) findViewById(R.id.ll_three);
		ll_three.setOnClickListener(this);
		//评教列表详情
		lv_review_details = (ListView) findViewById(R.id.lv_review_details);
		adapter = new TeachQualityDetailsAdapter(this, data);
		lv_review_details.setAdapter(adapter);
		lv_review_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int i, long id) {

				// Reads the index and name from the tapped row's map rather than from the fields
				// the loop last set.
				pk_evaluation_index = data.get(i).get("pk_evaluation_index").toString();
				name = data.get(i).get("name").toString();
				gotoTeachQualityDetailsEndActivity();
			}
		});
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_avgScore = (TextView) findViewById(R.id.tv_avgScore);
		tv_my_question_grade = (TextView) findViewById(R.id.tv_my_question_grade);
		tv_opinion_count = (TextView) findViewById(R.id.tv_opinion_count);
	}
	//跳转二级指标listView
	public void gotoTeachQualityDetailsEndActivity(){
		
		 Intent intent = new Intent(this, TeachQualityDetailsEndActivity.class);
		 // pk_evaluation_index and name come from the tapped row, while the questionnaire key is
		 // the one the handler last stored.
		 intent.putExtra("pk_evaluation_index", pk_evaluation_index);
		 intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		 intent.putExtra("name", name);
		 startActivity(intent);
		
	}
	/**
	 * Left empty; the layout is bound in onCreate and initView() instead.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		
	}
	//立即提示
	public void makeToast(String s) {
		Toast.makeText(TeachQualityDetailsActivity.this, s, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Left empty; back navigation is handled by onClick on ib_left.
	 */
	@Override
	protected void onClickLeftBtn() {
		
	}
	@Override
	protected void onClickRigthBtn() {
		
	}
	
}
