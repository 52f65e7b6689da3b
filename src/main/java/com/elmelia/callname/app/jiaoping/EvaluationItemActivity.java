/*
 * Loads the scoring items of one questionnaire from the server, shows them in a list for entry,
 * and on the back button returns the collected scores to EvaluationActivity. onCreate reads the
 * ids from the "sn" preferences, sets the title, sends the request through E_Last_List, and then
 * builds the list adapter over the shared data list. The response handler appends one EvaitemBean
 * per CourseList entry and refreshes the adapter. A tap on ib_left builds LastList and a total,
 * and gotoEvaluationActivity returns them with result code 2 and finishes. LastList is handed over
 * through a static field of EvaluationActivity, and only when the total is not empty.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.EvaluationItemAdapter;
import com.elmelia.callname.app.jiaoping.bean.EvaitemBean;
import com.elmelia.network.CommonAPI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.solrotec.utils.Base64;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.SolomoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationItemActivity extends SolomoBaseActivity implements
		View.OnClickListener {
	private Dialog dialog;
	private static final int REQUESTCODE = 3;
	
	/**
	 * Filled in onCreate from the "sn" preferences, with "" for any missing key. name is also
	 * overwritten by each item's name in the response handler, after the title bar has already
	 * shown the preference value.
	 */
	String name;
	String pk_evaluation_comment_index;
	String pk_relationship;
	String pk_evalustion_questionnaire;
	String click_position;
	
	/**
	 * Scratch fields that the response handler overwrites once per CourseList entry; after the
	 * loop they hold the last entry's values.
	 */
	String pk_index;
	String pk_questionnaire_index;
	String total_score;
	String score;
	String code;
	String perce;
	String perce_score_string;
	String title_top;
	String score_perce;
	
	ListView mLv;
	EvaluationItemAdapter adapter;
	/**
	 * The same list instance is passed to the adapter in initView, so rows appended by the
	 * response handler appear after notifyDataSetChanged.
	 */
	List<EvaitemBean> data= new ArrayList<EvaitemBean>();
	JSONArray LastList;
	TextView tv_code;
	TextView tv_name;
	EditText et;
	int listView_items;
	/**
	 * Collects the non-empty score texts found in onClick. The count is compared with data.size()
	 * to decide whether the form is complete.
	 */
	List<String> et_list = new ArrayList<String>();
	/**
	 * Running sum of the adapter values; its decimal text becomes perce_score_string.
	 */
	int int_perce_score_string;
	int perce_score_int;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_item);
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences sn_Sp = getSharedPreferences("sn", 0);
		name = sn_Sp.getString("name", "");
		pk_evaluation_comment_index = sn_Sp.getString("pk_evaluation_comment_index", "");
		pk_relationship= sn_Sp.getString("pk_relationship", "");
		pk_evalustion_questionnaire=sn_Sp.getString("pk_evalustion_questionnaire", "");
		click_position=sn_Sp.getString("click_position", "");
		System.out.println("2name="+name);
		System.out.println("2pk_evaluation_comment_index="+pk_evaluation_comment_index);
		System.out.println("2pk_relationship="+pk_relationship);
		System.out.println("2pk_evalustion_questionnaire="+pk_evalustion_questionnaire);
		System.out.println("2click_position="+click_position);
		 // Order matters here: the title uses name, and the request uses the pk values, so both
		 // must come after the preference reads above.
		 initTitleBar();
		E_Last_List();
		initView();
	}

	/**
	 * The adapter wraps data itself rather than a copy, which is why the response handler only has
	 * to append and notify.
	 */
	public void initView() {
		mLv = (ListView) findViewById(R.id.lv);
		adapter = new EvaluationItemAdapter(this, data);
		mLv.setAdapter(adapter);
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			// A new array on each tap, so rows from an earlier tap are not sent twice.
			LastList = new JSONArray();
			
			// This loop visits every item of data, shown on screen or not. The adapter builds row
			// i's view afresh from data.get(i), so the pairing holds wherever the list is
			// scrolled. Non-empty scores are appended to et_list.
			for (int i = 0; i < data.size(); i++) {
				LinearLayout l = (LinearLayout) adapter.getView(i, null, mLv);
				tv_name= (TextView) l.findViewById(R.id.tv_name);
				et= (EditText) l.findViewById(R.id.et);
				et.setTextColor(Color.BLACK);
				JSONObject json = new JSONObject();
				if(!(et.getText().toString()).isEmpty()){
					et_list.add(et.getText().toString());
				}
				try {
					json.put("name", tv_name.getText().toString());
					json.put("score", et.getText().toString());	
					json.put("pk_index", data.get(i).getPk_index());	
					json.put("pk_questionnaire_index", data.get(i).getPk_questionnaire_index());
					// The key is spelled "pece" while its value comes from getPerce, so any
					// receiver must read "pece".
					json.put("pece", data.get(i).getPerce());
					System.out.println("json="+json);
					LastList.put(json);
				} catch (JSONException e) {e.printStackTrace();}
			}
			System.out.println("et_list.size()="+et_list.size());
			System.out.println("mLv.getChildCount()="+mLv.getChildCount());
			// A total is built only when the number of non-empty scores equals the number of
			// rows. Otherwise perce_score_string is "", which marks the form as incomplete.
			if(et_list.size() != data.size()){
				perce_score_string = "";
			}else{
				System.out.println("adapter.getList().size()="+adapter.getList().size());
				try {
				// The total is summed from the adapter's stored values, not from the EditText
				// texts read in the loop above.
				for(int i=0;i<adapter.getList().size();i++){
					System.out.println("edittext数值="+adapter.getList().get(i).getValue());
					// Each value is parsed with Integer.valueOf; an empty or non-numeric entry
					// marks the form as incomplete. For example, values "30", "40" and "25" add
					// up to "95".
					int_perce_score_string=int_perce_score_string+Integer.valueOf(adapter.getList().get(i).getValue()).intValue();
				}
				perce_score_string= String.valueOf(int_perce_score_string);
				} catch (NumberFormatException e) {
					perce_score_string = "";
				}
			}
			System.out.println("sendList1的个数="+LastList.length());
			 System.out.println("组合的sendList1="+LastList);
			 System.out.println("perce_score_string="+perce_score_string);
			gotoEvaluationActivity();
			break;
		}
	}
	
	/**
	 * Puts both ids, the total and click_position into the result intent and closes with result
	 * code 2, so the caller has to test for 2 rather than RESULT_OK. When the total is "",
	 * EvaluationActivity.LastList is left unchanged.
	 */
	public void gotoEvaluationActivity() {
		Intent intent = new Intent(this, EvaluationActivity.class);
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		 if(!perce_score_string.equals("")){
			 EvaluationActivity.LastList = LastList;
		 }

		intent.putExtra("perce_score_string", perce_score_string);
		intent.putExtra("click_position", click_position);
		System.out.println("hh click_position="+click_position);
		System.out.println("hh perce_score_string="+perce_score_string);
		setResult(2, intent);
		finish();
		// The slide animation is set after finish so it applies to this closing transition.
		this.overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_right_out);
	}

	/**
	 * Shows the title bar with name as its text and routes ib_left taps to onClick, which is the
	 * only path to gotoEvaluationActivity. If the layout has no title_bar, none of this is set up.
	 */
	@Override
	protected void initTitleBar() {
		    mTitleView = findViewById(R.id.title_bar);
		    if (mTitleView != null) {
			  mTitleView.setVisibility(View.VISIBLE);
			  mLeftView = (RelativeLayout) findViewById(R.id.ib_left);
			  mMidView = (TextView) findViewById(R.id.tv_mid_text);
			  mMidView.setText(name);
			  mMidView.setTextColor(Color.WHITE);
			  mLeftView.setOnClickListener(this);
		    }
	}
	/**
	 * Left empty; back handling goes through onClick, which initTitleBar attaches to ib_left.
	 */
	@Override
	protected void onClickRigthBtn() {
	}

	@Override
	protected void onClickLeftBtn() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
	}

	/**
	 * Builds {CommType:"function", Param:{userKey, Source_PlatForm:2, pk_relationship,
	 * pk_evalustion_questionnaire, pk_evaluation_comment_index}}, encodes its text with
	 * Base64.getDoubleBase64 and sends it through CommonAPI.E_Last_List. When there is no network
	 * it shows a toast and sends nothing, so the list stays empty.
	 */
	public void E_Last_List() {
		if (NetUtil.isNetworkAvailable(this) == true) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 2);
				param.put("pk_relationship", pk_relationship);
				param.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
				param.put("pk_evaluation_comment_index",pk_evaluation_comment_index);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());

			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("二级指标（已发布）="+interfaces);
			CommonAPI.E_Last_List(interfaces, E_Last_List_EndHandler);
		} else {
			Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * On state "1", each CourseList entry becomes one EvaitemBean appended to data, which is not
	 * cleared first. A missing key throws JSONException and stops the loop, which leaves earlier
	 * rows added but the adapter not notified. For any other state, the server's msg is shown.
	 */
	JsonHttpResponseHandler E_Last_List_EndHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				String msg = response.getString("msg");
				if (response.getString("state").equals("1")) {
					JSONObject dataList_Jsonobj = new JSONObject(response.toString());
					JSONArray CourseList_Array = dataList_Jsonobj.getJSONArray("CourseList");
					
					for (int i = 0; i < CourseList_Array.length(); i++) {
						 score = ((JSONObject) CourseList_Array.get(i)).getString("score");
						 code = ((JSONObject) CourseList_Array.get(i)).getString("code");
						 name = ((JSONObject) CourseList_Array.get(i)).getString("name");
						 perce = ((JSONObject) CourseList_Array.get(i)).getString("perce");
						 total_score= ((JSONObject) CourseList_Array.get(i)).getString("total_score");
						 pk_index = ((JSONObject) CourseList_Array.get(i)).getString("pk_index");
						 pk_questionnaire_index = ((JSONObject) CourseList_Array.get(i)).getString("pk_questionnaire_index");
						 // Each item starts with an empty value. Integer.valueOf("") throws, so
						 // until a value is set, onClick yields perce_score_string "".
						 String value="";
						 // The constructor order is score, name, code, value, total_score, perce,
						 // pk_index, pk_questionnaire_index, which differs from the order of the
						 // reads above.
						 EvaitemBean map = new EvaitemBean(score, name, code,value, total_score, perce, pk_index, pk_questionnaire_index);
						 data.add(map);
						 System.out.println("教学素质 data="+data);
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
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

}
