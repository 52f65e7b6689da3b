/*
 * Shows a list of evaluation items fetched from the server, lets the user open each item to score
 * it in EvaluationItemActivity, and submits all scores with a comment and an anonymity flag.
 * onCreate reads the relationship and questionnaire keys from the intent and requests the item
 * list, whose handler fills data_list behind the adapter. Tapping a row drops its json_map entry
 * and starts the item screen for a result. onActivityResult writes the returned score string onto
 * that row and, when it is non-empty, files the static LastList under the row position. Submission
 * needs one json_map entry per row, then builds indexList from the rows' views and posts it, and a
 * success response opens EvaluationSucessActivity.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.EvaluationAdapter;
import com.elmelia.callname.app.jiaoping.bean.KTBean;
import com.elmelia.network.CommonAPI;
import com.elmelia.util.ToastUtils;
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

/**********************************************************************
 * 类描述:评价页面
 ***********************************************************************/
public class EvaluationActivity extends SolomoBaseActivity implements View.OnClickListener{
	
	/**
	 * Request code for the item screen; onActivityResult handles it as case 1, so the two values
	 * must stay equal.
	 */
	private static final int REQUESTCODE = 1;  
	/**
	 * Loading dialog created on submit; it is dismissed by E_Save_Comment_Info when there is no
	 * network and by both of its response callbacks.
	 */
	private Dialog dialog;
	Button btn_evaluation;
	EditText et_comment;
	CheckBox check;
	ListView lv;
	LinearLayout lv_l;
	TextView tv_name;
	TextView tv_score;
	
	/**
	 * 1 when the anonymous checkbox is ticked, else 0; it is sent as is_anonymous and read again
	 * on each submit.
	 */
	int check_flag;
	String perce_score_string;
	/**
	 * Row index as a decimal string, set on a tap, from the launch intent or from the item
	 * screen's result, and parsed back with Integer.valueOf.
	 */
	String click_position;
	/**
	 * Overwritten for each entry by the item-list handler, so after it runs these hold the last
	 * entry's values.
	 */
	String code;
	String name;
	String pk_relationship;
	String pk_evalustion_questionnaire;
	String pk_evaluation_comment_index;
	String comment;
	String score;
	List<KTBean> data_list = new ArrayList<KTBean>();
	EvaluationAdapter adapter;
	/**
	 * Static and never assigned in this class; onActivityResult files its current value under the
	 * returned row position.
	 */
	static JSONArray LastList;
	List<JSONArray> list_lastList = new ArrayList<JSONArray>();
	boolean flag = false;
	List<String> List_tv_score = new ArrayList<String>();
	JSONArray IndexList;
	/**
	 * Maps row position to the LastList saved for it; submission is allowed only when its size
	 * reaches data_list.size().
	 */
	Map<Integer, JSONArray>json_map = new HashMap<Integer, JSONArray>();
	List<String> score_list = new ArrayList<String>();
	boolean score_flag =false;
	Intent intent_intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		
		
		intent_intent = getIntent();
		pk_relationship = intent_intent.getStringExtra("pk_relationship");//得到关系
		pk_evalustion_questionnaire = intent_intent.getStringExtra("pk_evalustion_questionnaire");
		try {
			perce_score_string = intent_intent.getStringExtra("perce_score_string");
			click_position = intent_intent.getStringExtra("click_position");
			System.out.println("b click_position="+click_position);
			System.out.println("b perce_score_string="+perce_score_string);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
        // The request is asynchronous and its handler calls adapter.notifyDataSetChanged(), so it
        // relies on initView, called below, having created the adapter before the response is
        // delivered.
        E_Question_Info();
		initTitleBar();
		initView();
		
	}
	
	/**
	 * Sets the list's height to the sum of every row's measured height plus the dividers between
	 * them, inflating each row afresh through getView with no recycled view. Example: three rows
	 * of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px. It also reassigns the adapter field
	 * from the list.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) { 
		   // 获取ListView对应的Adapter 
		   adapter = (EvaluationAdapter) listView.getAdapter(); 
		   if (adapter == null) {
		    return; 
		   } 
		   int totalHeight = 0; 
		   int len =  adapter.getCount();
		   for (int i = 0; i < len; i++) {
		    View listItem =  adapter.getView(i, null, listView);
		    // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
		    // size.
		    listItem.measure(0, 0);// 计算子项View的宽高 
		    totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度 
		    }
		   ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		   // count rows have count − 1 dividers between them.
		   params.height = totalHeight + ( listView.getDividerHeight() *  (adapter.getCount() - 1)); 
		   listView.setLayoutParams(params); 
		  }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("fanhuilaile");
		// Only result code 2 for request code 1 (REQUESTCODE) brings back a score string and
		// position.
		if (resultCode == 2) {  
            switch (requestCode) {  	
            case 1:  
            	// Score string and row index come back from the item screen and replace the values
            	// held so far.
            	perce_score_string=data.getStringExtra("perce_score_string");
            	click_position=data.getStringExtra("click_position");
            	
    			System.out.println("返回的perce_score_string="+perce_score_string);
    			System.out.println("返回的click_position="+click_position);
             break;  
            }  
        } else {
        	perce_score_string = "";
        }
		// Any other result code (back without saving) clears the score string, so the tapped row
		// shows as unscored, as its json_map entry was dropped on the tap. A null or non-numeric
		// click_position throws here and is caught, leaving the list unchanged.
		try {
			System.out.println("a click_position="+click_position);
			System.out.println("a perce_score_string="+perce_score_string);
			data_list.get(Integer.valueOf(click_position)).setPerce_score_string(perce_score_string);
			adapter.notifyDataSetChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!perce_score_string.equals("")) {
				json_map.put(Integer.valueOf(click_position), LastList);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	
		System.out.println("women1");
	}




	public void initView(){
		btn_evaluation = (Button) this.findViewById(R.id.btn_evaluation);
		btn_evaluation.setOnClickListener(this);
		lv = (ListView) this.findViewById(R.id.lv);
		check = (CheckBox) this.findViewById(R.id.check);
		et_comment = (EditText) this.findViewById(R.id.et_comment);
		// The box is read only once at setup; onClick reads it again before submitting.
		if (check.isChecked()) {
			check_flag = 1;
		}else {
			check_flag = 0;
		}
		
		adapter = new EvaluationAdapter(EvaluationActivity.this, data_list);
		lv.setAdapter(adapter);
		// The height covers only rows already in data_list; rows the list handler adds later are
		// not measured here.
		setListViewHeightBasedOnChildren(lv);	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				click_position = String.valueOf(position);
				// Stores the tapped row's keys in the private "sn" preferences, committed
				// synchronously so they are written before the item screen starts.
				SharedPreferences sn_Sp = getSharedPreferences("sn",MODE_PRIVATE);
				SharedPreferences.Editor sn_editor = sn_Sp.edit();
				sn_editor.putString("name", data_list.get(position).getName());
				sn_editor.putString("pk_evaluation_comment_index", data_list.get(position).getPk_evaluation_comment_index());
				sn_editor.putString("pk_relationship", pk_relationship);
				sn_editor.putString("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
				sn_editor.putString("click_position", click_position);
	
				System.out.println("1name="+name);
				System.out.println("1pk_evaluation_comment_index="+pk_evaluation_comment_index);
				System.out.println("1pk_relationship="+pk_relationship);
				System.out.println("1pk_evalustion_questionnaire="+pk_evalustion_questionnaire);
				System.out.println("1click_position="+click_position);
				sn_editor.commit();
				// Without its entry the row counts as unscored until a result with a non-empty
				// score string re-adds it, so cancelling a rescore blocks submission.
				json_map.remove(Integer.valueOf(position));
				gotoEvaluationItemActivity(position);
			}
		});
	}
	/**
	 * Opens the item screen for the tapped row with its index key and name and waits for a result
	 * under REQUESTCODE.
	 */
	public void gotoEvaluationItemActivity(int position){
		Intent intent = new Intent(EvaluationActivity.this,EvaluationItemActivity.class);
		KTBean ktBean = data_list.get(position);
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		intent.putExtra("pk_evaluation_comment_index", ktBean.getPk_evaluation_comment_index());
		intent.putExtra("name", ktBean.getName());
		intent.putExtra("click_position", click_position);
		startActivityForResult(intent, REQUESTCODE);
	}
	@Override
	protected void initTitleBar() {
		// The title bar may be absent from the layout; when present, its left button is routed to
		// onClick, which finishes with a slide-out animation.
		mTitleView = this.findViewById(R.id.title_bar);
		if(mTitleView != null){
		mTitleView.setVisibility(View.VISIBLE);
		mLeftView = (RelativeLayout) this.findViewById(R.id.ib_left);
		mMidView = (TextView) this.findViewById(R.id.tv_mid_text);
		mMidView.setText("我要评价");
		mMidView.setTextColor(Color.WHITE);
		
		mLeftView.setOnClickListener(this);
		}
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
	}
	// 获取评价项列表
		public void E_Question_Info() {
			// Builds {CommType, Param} with the stored userKey (empty when none), platform 2 and
			// the two intent keys, encodes it with Base64.getDoubleBase64 and posts it. Without
			// network it only shows a toast and the list stays empty.
			if (NetUtil.isNetworkAvailable(this)) {
				JSONObject obj = new JSONObject();
				JSONObject param;
				try {
					obj.put("CommType", "function");
					param = new JSONObject();
					param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
					param.put("Source_PlatForm", 2);
					param.put("pk_relationship",pk_relationship);
					param.put("pk_evalustion_questionnaire",pk_evalustion_questionnaire);
					obj.put("Param", param);

				} catch (Exception e) {
					e.printStackTrace();
				}
				Tools.log("request:" + obj.toString());
				String interfaces = Base64.getDoubleBase64(obj.toString());
				System.out.println("我要评价  interfaces="+interfaces);
				CommonAPI.E_Question_Info(interfaces, E_Question_InfoHandler);

			} else {
				makeToast("网络异常，请检查网络设置");
			}

		}
		
		/**
		 * Only state "1" counts as success. Rows from second_result_list are appended as
		 * KTBean(code, name, index) without clearing data_list, and a missing key throws
		 * JSONException, which ends the loop with the rows added so far kept.
		 */
		JsonHttpResponseHandler E_Question_InfoHandler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				String msg;
				try {
					msg = response.getString("msg");
					String state = response.getString("state");
					System.out.println("msg=" + msg);
					System.out.println("state=" + state);
					if (state.equals("1")) {
						JSONArray dataList = new JSONObject(response.toString())
								.getJSONArray("second_result_list");
						for (int i = 0; i < dataList.length(); i++) {
							code =((JSONObject)dataList.get(i)).getString("code");
							name =((JSONObject)dataList.get(i)).getString("name");
							pk_evaluation_comment_index = ((JSONObject)dataList.get(i)).getString("pk_evaluation_comment_index");
							KTBean map = new KTBean(code,name,pk_evaluation_comment_index);
							data_list.add(map);
							System.out.println("访问的数据dataList="+dataList);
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
		
	@Override
	protected void onClickLeftBtn() {

	}

	@Override
	protected void onClickRigthBtn() {

	}
	
	public void makeToast(String s){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_evaluation://提交评价
			System.out.println("json_map"+json_map.size());
			System.out.println("lv.getChildCount()="+lv.getChildCount());
			
			// Submission goes ahead only when the number of scored positions equals the number of
			// rows in data_list, shown on screen or not.
			if (json_map.size() == data_list.size()) {
				IndexList = new JSONArray();
				// The adapter builds row i's view afresh, so it shows data_list entry i and pairs
				// with json_map key i wherever the list is scrolled.
				for (int i = 0; i < data_list.size(); i++) {
					 LinearLayout l = (LinearLayout) adapter.getView(i, null, lv);
					 tv_name =(TextView) l.findViewById(R.id.tv_name);
					 tv_score =(TextView) l.findViewById(R.id.tv_score);
					 // The score is taken from the rendered row, so it is whatever label the
					 // adapter shows, placeholder included, not a value read from data_list.
					 List_tv_score.add(tv_score.getText().toString());
					 JSONObject json = new JSONObject();
					 
					 
					try {
						
						
						json.put("name",tv_name.getText().toString());
						System.out.println("112 ="+tv_score.getText().toString());
						score_list.add(tv_score.getText().toString());
						json.put("score", tv_score.getText().toString());
						json.put("pk_evaluation_comment_index", data_list.get(i).getPk_evaluation_comment_index().toString());
						// Attaches the JSONArray filed for row i in onActivityResult.
						json.put("lastList", json_map.get(Integer.valueOf(i)));
						IndexList.put(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
				// score_flag ends true if any collected score equals the placeholder label 请您打分
				// and false otherwise; with an empty score_list it keeps its previous value.
				for (int i = 0; i < score_list.size(); i++) {
					String s = score_list.get(i);
					System.out.println("s ="+s);
					if (s.equals("请您打分")) {
						score_flag=true;
						break;
					}else if (!s.equals("请您打分")) {
						score_flag=false;
					}
				}
				System.out.println("xuscore_flag="+score_flag);
				// The comment is read only inside this branch, just before sending.
				comment = et_comment.getText().toString();
				// 提交时读取匿名选项的当前状态
				check_flag = check.isChecked() ? 1 : 0;
				
			}
			System.out.println("json_map.size()="+json_map.size());
			System.out.println("lv.getChildCount()="+lv.getChildCount());
			System.out.println("!score_flag="+score_flag);
			// Same test as above, so IndexList, comment and check_flag are rebuilt before every
			// send. With no rows loaded both sizes are 0 and an empty indexList is sent.
			if (json_map.size()==data_list.size() ) {
				// A dialog left from an earlier tap is dismissed before a new one replaces it.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = ToastUtils.showToastDialogNoClose(this, "加载数据，请稍后", 1,
						true);
					// The dialog is created before this call so that the no-network branch and the
					// response callbacks have one to dismiss.
					E_Save_Comment_Info();
			}else {	
				makeToast("请完成各项评分");	
			}		
			break;
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
			break;	
		default:
			break;
		}
	}
	// 学生提交评论
	public void E_Save_Comment_Info() {
		// Adds is_anonymous, comment and indexList to the same envelope as the list request. It
		// relies on onClick having created the dialog, which the no-network branch dismisses.
		if (NetUtil.isNetworkAvailable(this)) {
			JSONObject obj = new JSONObject();
			JSONObject param;
			try {
				obj.put("CommType", "function");
				param = new JSONObject();
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 2);
				param.put("pk_relationship",pk_relationship);
				param.put("pk_evalustion_questionnaire",pk_evalustion_questionnaire);
				param.put("is_anonymous",check_flag);
				param.put("comment",comment);
				param.put("indexList",IndexList);
				System.out.println("保存  param="+param);
				obj.put("Param", param);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("我要评价  interfaces="+interfaces);
			CommonAPI.E_Save_Comment_Info(interfaces, E_Save_Comment_InfoHandler);

		} else {
			dialog.dismiss();
			makeToast("网络异常，请检查网络设置");
		}

	}
	
	/**
	 * Both callbacks dismiss the loading dialog first; only state "1" moves on to the success
	 * screen, and any other state shows the server's msg.
	 */
	JsonHttpResponseHandler E_Save_Comment_InfoHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			dialog.dismiss();
			String msg;
			try {
				msg = response.getString("msg");
				String state = response.getString("state");
				System.out.println("msg=" + msg);
				System.out.println("state=" + state);
				if (state.equals("1")) {
					gotoEvaluationSuccessActivity();
					System.out.println("state=" + state);
				} else {
					makeToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			dialog.dismiss();
		}

	};
	/**
	 * Starts the success screen with the two keys and leaves this activity on the back stack.
	 */
	public void gotoEvaluationSuccessActivity(){
		Intent intent = new Intent(EvaluationActivity.this,EvaluationSucessActivity.class);
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		startActivity(intent);
	}
}
