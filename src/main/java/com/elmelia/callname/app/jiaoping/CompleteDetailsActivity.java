/*
 * Shows the details of one completed questionnaire. On creation it reads two keys from the
 * launching Intent and posts them to the E_Question_Info_End service. From the JSON reply it fills
 * the header views and a list of second_result_list items. The reply handler is built in the
 * constructor and shares the complete_detail list with CompleteDetailsEndAdapter, appending one
 * map per item and then notifying the adapter. Tapping an item opens CompleteDetailsEndActivity
 * with that item's index key and name, tapping the ll_three row opens MyCommentActivity, and the
 * back button finishes with a slide animation.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.CompleteDetailsEndAdapter;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.solrotec.utils.Base64;
import com.solrotec.utils.BitmapUtils;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.SolomoBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteDetailsActivity extends SolomoBaseActivity implements View.OnClickListener{
	
	ListView lv_complete_review;
	TextView tv_course_name;
	TextView tv_date;
	TextView tv_group_name;
	Context mContext;
	String  pk_group;
	String  group_name;
	String  startdate;
	String enddate;
	String  course_name;
	String  pk_course;
	String  user_name;
	String  pk_relationship;
	String pk_evalustion_questionnaire;
	String score;
	String code;
	String name;
	String user_pic;
	String pig;
	String opinion_count;
	TextView tv_opinion_count;
	RelativeLayout ll_three;
	CircleImageView img_url_pic ;
	/**
	 * Set per row while parsing, so after parsing it holds the last row's value; a tap overwrites
	 * it with the tapped row's value before it is passed on, and the name field below follows the
	 * same pattern.
	 */
	String pk_evaluation_comment_index;
	TextView tv_user_name;
	JsonHttpResponseHandler E_Question_Info_EndHandler;
	private Dialog dialog;
	CompleteDetailsEndAdapter adapter;
	TextView tv_avgScore;
	String avgScore;
	
	List<Map<String, Object>> data;
	
	/**
	 * Rows shown by the list, each a map with keys score, code, name and
	 * pk_evaluation_comment_index, filled only by the reply handler. The adapter receives this
	 * same list object, so appending here and calling notifyDataSetChanged is how rows appear.
	 */
	List<Map<String, Object>> complete_detail = new ArrayList<Map<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_complete_details);
		Intent intent = getIntent();
		pk_relationship = intent.getStringExtra("pk_relationship");
		pk_evalustion_questionnaire = intent.getStringExtra("pk_evalustion_questionnaire");
		// The request goes out before initView and the adapter run, while the reply handler writes
		// to tv_avgScore, img_url_pic, the other header views and adapter, so it depends on those
		// being assigned by the time the reply arrives.
		E_Question_Info_End();
	
		initTitleBar();
		initView();
		 adapter = new CompleteDetailsEndAdapter(CompleteDetailsActivity.this,complete_detail);
		 lv_complete_review.setAdapter(adapter);
		 lv_complete_review.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position indexes complete_detail directly because the adapter shows that
					// same list, and the keys read here are the ones the reply handler puts into
					// each map.
					pk_evaluation_comment_index = complete_detail.get(position).get("pk_evaluation_comment_index").toString();
					name = complete_detail.get(position).get("name").toString();
					gotoCompleteDetailsEndActivity();
				}
			});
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
	 * Empty; the no-argument initView below is the one onCreate calls.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {

	}	
	
	/**
	 * Passes both questionnaire keys plus the tapped row's index key and name; the next screen
	 * shows that name as its title.
	 */
	public void gotoCompleteDetailsEndActivity(){
		Intent intent = new Intent(this, CompleteDetailsEndActivity.class); 
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		intent.putExtra("pk_evaluation_comment_index", pk_evaluation_comment_index);
		intent.putExtra("name", name);
		startActivity(intent); 
	}
	
	
	public void initView() {	
		lv_complete_review = (ListView) findViewById(R.id.lv_complete_review);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_avgScore = (TextView) findViewById(R.id.tv_avgScore);
		tv_opinion_count = (TextView) findViewById(R.id.tv_opinion_count);
		ll_three = (RelativeLayout) findViewById(R.id.ll_three);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		ll_three.setOnClickListener(this);
		img_url_pic = (CircleImageView) findViewById(R.id.img_url_pic);
		
	}
	
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		// Only wires the title bar when the layout contains one; mTitleView, mLeftView and
		// mMidView are inherited fields.
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			mMidView = (TextView) findViewById(R.id.tv_mid_text);
			mMidView.setText("教评详情");
			mMidView.setTextColor(Color.WHITE);
			mLeftView.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			// Applied right after finish so the closing transition uses these slide animations.
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
			break;
		case R.id.ll_three:
			gotoMyCommentActivity();
			break;
		default:
			break;
		}
	}
	
	
	public void gotoMyCommentActivity(){
		Intent intent = new Intent(this, MyCommentActivity.class); 
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		startActivity(intent); 
	}
	
	/**
	 * Builds {CommType, Param} with the stored userKey (empty string if none stored) and the two
	 * keys, encodes the JSON text with Base64.getDoubleBase64 and hands it to CommonAPI with the
	 * constructor-built handler. With no network only a toast is shown and the list stays empty.
	 */
	public void E_Question_Info_End() {
		if (NetUtil.isNetworkAvailable(this)) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 1);
				param.put("pk_relationship", pk_relationship);
				param.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:"+obj.toString());
		    String interfaces=Base64.getDoubleBase64(obj.toString());
		    System.out.println("已完成教评详情 interfaces="+interfaces);
			CommonAPI.E_Question_Info_End(interfaces,E_Question_Info_EndHandler);
		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}
	
	
	/**
	 * The handler is created in the constructor so it already exists when onCreate sends the
	 * request; only the JSONObject form of onSuccess is overridden.
	 */
	public CompleteDetailsActivity(){
		this.E_Question_Info_EndHandler = new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// A reply missing msg or state throws here and is caught at the end, so
					// nothing on screen changes.
					String msg=response.getString("msg");
					String state=response.getString("state");
					System.out.println("已完成msg="+msg);
					System.out.println("已完成state="+state);
					// Only state "1" fills the screen; any other value shows the reply's msg as a
					// toast.
					if(state.equals("1")){
						JSONObject jsonObject = new JSONObject(response.toString()); 
						avgScore = jsonObject.getString("avgScore");
						tv_avgScore.setText(avgScore);
						JSONObject jsonquesiton_Info = jsonObject.getJSONObject("quesiton_info");
						pk_group = jsonquesiton_Info.getString("pk_group");
						group_name = jsonquesiton_Info.getString("group_name");
						startdate = jsonquesiton_Info.getString("startdate");
						enddate = jsonquesiton_Info.getString("enddate");
						course_name = jsonquesiton_Info.getString("course_name");
						pk_course = jsonquesiton_Info.getString("pk_course");
						user_name = jsonquesiton_Info.getString("user_name");
						// Overwrites the keys read from the Intent with the reply's values; these
						// are what both goto methods pass on.
						pk_relationship = jsonquesiton_Info.getString("pk_relationship");
						pk_evalustion_questionnaire = jsonquesiton_Info.getString("pk_evalustion_questionnaire");
						user_pic = jsonquesiton_Info.getString("user_pic");
						// An empty user_pic falls back to a bitmap generated from user_name;
						// otherwise Picasso loads the URL into the view asynchronously.
						if(user_pic.equals("")){
							Bitmap bitmap = BitmapUtils.createDefaultUserBitmap(user_name);
							if(bitmap!=null&&img_url_pic!=null){
								img_url_pic.setImageBitmap(bitmap);
							}
						}else{
							
							Picasso.with(mContext).load(user_pic).into(img_url_pic);
						}
						
						
						tv_course_name.setText(course_name);
						// Joins the two strings with a tilde, so startdate "A" and enddate "B"
						// display as "A~B".
						tv_date.setText(startdate+"~"+enddate);
						tv_group_name.setText(group_name);
						tv_user_name.setText("授课老师:"+user_name);
						JSONArray dataListArray = jsonObject.getJSONArray("second_result_list");
						// Each array element becomes one map; score, code, name and the index key
						// are reused fields, so after the loop they hold the last element's
						// values.
						for(int i=0;i<dataListArray.length();i++){
							score = ((JSONObject) dataListArray.get(i)).getString("score");
							code = ((JSONObject) dataListArray.get(i)).getString("code");
							name = ((JSONObject) dataListArray.get(i)).getString("name");
							pk_evaluation_comment_index = ((JSONObject) dataListArray.get(i)).getString("pk_evaluation_comment_index");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("score", score);
							map.put("code", code);
							map.put("name", name);
							map.put("pk_evaluation_comment_index", pk_evaluation_comment_index);
							complete_detail.add(map);
							System.out.println("访问的数据dataList="+dataListArray);
						}	
						 // Called once after the loop; a JSONException inside the loop skips it,
						 // leaving rows already added to complete_detail without a notify.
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
	
	public void makeToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
}
