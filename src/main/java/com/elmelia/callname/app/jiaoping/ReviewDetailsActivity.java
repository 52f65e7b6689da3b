/*
 * Shows one published teaching evaluation. onCreate reads the relationship and questionnaire keys
 * from the launching intent and sends them, with the stored userKey, to CommonAPI.E_Question_Info.
 * The response handler fills the header views and the review_detail list behind the ListView.
 * Tapping a row passes that row's index key and name, plus the two keys, to
 * ReviewDetailsEndActivity; the evaluate button and the ll_three layout pass only the two keys on.
 * The reply overwrites the two key fields with the server's values, so any navigation after a
 * reply uses the returned keys.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.adapter.ReviewDetailsAdapter;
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

public class ReviewDetailsActivity extends SolomoBaseActivity implements View.OnClickListener {

	ListView lv_review;
	Button btn_pj;
	ReviewDetailsAdapter rdAdapter;
	/**
	 * Backing list shared with ReviewDetailsAdapter; each map holds the score, code, name and
	 * pk_evaluation_comment_index strings of one second_result_list entry. Rows are only appended,
	 * so a second successful reply would add to the existing rows.
	 */
	List<Map<String, Object>> review_detail = new ArrayList<Map<String, Object>>();
	TextView tv_course_name, tv_user_name, tv_date, tv_group_name,
			tv_opinion_count, tv_pk_course;

	/**
	 * Start as intent extras and are replaced by the values in question_Info once a successful
	 * reply arrives.
	 */
	String pk_relationship, pk_evalustion_questionnaire;// 教评接口的关键字段
	/**
	 * Scratch fields written for each parsed row; after parsing they hold the last row's values,
	 * and name is overwritten again on each row tap.
	 */
	String score, code, name;
	// 选项帅选>> 授课老师 班级 授课科目 授课时间
	String opinion_count, group_name, course_name, pk_course, user_name,
			startdate, enddate, pk_evaluation_comment_index, pk_group;
	RelativeLayout ll_three;
	Context mContext;
	CircleImageView img_url_pic;
	String user_pic, pig;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_details);
		Intent intent = getIntent();
		pk_relationship = intent.getStringExtra("pk_relationship");
		pk_evalustion_questionnaire = intent.getStringExtra("pk_evalustion_questionnaire");
		// The request is sent before initView and the adapter exist. This works because the
		// handler's callbacks are posted to the main thread, so they run only after onCreate has
		// returned and the views and rdAdapter are set.
		E_Question_Info();
		initTitleBar();
		initView();
		rdAdapter = new ReviewDetailsAdapter(ReviewDetailsActivity.this,
				review_detail);
		lv_review.setAdapter(rdAdapter);
		lv_review.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
				// Reads from the tapped row's map rather than the scratch fields, which after
				// parsing hold only the last row's values.
				pk_evaluation_comment_index = review_detail.get(position).get("pk_evaluation_comment_index").toString();
				name = review_detail.get(position).get("name").toString();
				gotoReviewDetailsEndActivity();
			}
		});
	}

	/**
	 * Needs pk_evaluation_comment_index and name to have been set from the tapped row first, as
	 * the item click listener does.
	 */
	public void gotoReviewDetailsEndActivity() {
		Intent intent = new Intent(this, ReviewDetailsEndActivity.class);
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		intent.putExtra("pk_evaluation_comment_index",pk_evaluation_comment_index);
		intent.putExtra("name", name);
		startActivity(intent);
	}

	public void gotoEvaluationActivity() {
		Intent intent = new Intent(this, EvaluationActivity.class);
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		startActivity(intent);
	}

	public void initView() {
		lv_review = (ListView) findViewById(R.id.lv_review);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_opinion_count = (TextView) findViewById(R.id.tv_opinion_count);
		img_url_pic = (CircleImageView) findViewById(R.id.img_url_pic);
		btn_pj = (Button) findViewById(R.id.btn_pj);
		ll_three=(RelativeLayout)findViewById(R.id.ll_three);
		// Both clickable views route to onClick below, which switches on the view id.
		ll_three.setOnClickListener(this);
		btn_pj.setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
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
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.btn_pj: // 跳转到评价页面
			gotoEvaluationActivity();
			break;
		case R.id.ib_left: // 返回
			finish();
			// Applied right after finish so the closing screen uses the right-slide animation pair
			// instead of the default transition.
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			break;
		case R.id.ll_three: // 查看评价
			gotoViewEvaluationActivity();
			break;
		default:
			break;
		}
	}
	
	// 查看评价页面
	public void gotoViewEvaluationActivity() {
		Intent intent = new Intent(this, ViewEvaluationActivity.class);
		intent.putExtra("pk_relationship", pk_relationship);
		intent.putExtra("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
		startActivity(intent);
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

	/**
	 * 教评情况
	 */
	public void E_Question_Info() {
		// With no network nothing is sent, and the screen keeps its empty list and blank header
		// with only a toast shown.
		if (NetUtil.isNetworkAvailable(ReviewDetailsActivity.this)) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("CommType", "function");
				JSONObject param = new JSONObject();
				// The two keys and Source_PlatForm, sent as the number 2, go inside a Param object
				// next to CommType "function".
				param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
				param.put("Source_PlatForm", 2);
				param.put("pk_relationship", pk_relationship);
				param.put("pk_evalustion_questionnaire", pk_evalustion_questionnaire);
				obj.put("Param", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.log("request:" + obj.toString());
			// The JSON text is encoded with Base64.getDoubleBase64, and that string is what
			// CommonAPI sends; the reply arrives in E_Question_InfoHandler.
			String interfaces = Base64.getDoubleBase64(obj.toString());
			System.out.println("已发布教评详情 interfaces=" + interfaces);
			CommonAPI.E_Question_Info(interfaces, E_Question_InfoHandler);
		} else {
			makeToast("网络异常，请检查网络设置");
		}
	}

	/**
	 * Handles only success callbacks; a state other than "1" shows the server's msg. Any missing
	 * field throws JSONException, which is printed and ends parsing. Views set before the failing
	 * field keep their new text, and rows already added stay in the list without a
	 * notifyDataSetChanged.
	 */
	JsonHttpResponseHandler E_Question_InfoHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				String msg = response.getString("msg");
				String state = response.getString("state");
				if (state.equals("1")) {
					JSONObject jsonObject = new JSONObject(response.toString());
					opinion_count = jsonObject.getString("opinion_count");
					// The count is shown with the 条 suffix, for example "12" becomes "12条".
					tv_opinion_count.setText(opinion_count + "条");
					JSONObject jsonquesiton_Info = jsonObject.getJSONObject("question_Info");
					// 班级
					group_name = jsonquesiton_Info.getString("group_name");
					tv_group_name.setText(group_name);
					startdate = jsonquesiton_Info.getString("startdate");
					enddate = jsonquesiton_Info.getString("enddate");
					tv_date.setText(startdate + "~" + enddate);
					// 课程
					course_name = jsonquesiton_Info.getString("course_name");
					tv_course_name.setText(course_name);
					pk_course = jsonquesiton_Info.getString("pk_course");
					// 授课老师
					user_name = jsonquesiton_Info.getString("user_name");
					tv_user_name.setText("授课老师:" + user_name);
					pk_relationship = jsonquesiton_Info.getString("pk_relationship");
					pk_evalustion_questionnaire = jsonquesiton_Info.getString("pk_evalustion_questionnaire");
					user_pic = jsonquesiton_Info.getString("user_pic");
					// An empty user_pic falls back to a default avatar that BitmapUtils builds
					// from the teacher's name; otherwise Picasso loads the URL into the circle
					// view asynchronously.
					if (user_pic.equals("")) {
						Bitmap pig = BitmapUtils.createDefaultUserBitmap(user_name);
						if (pig != null && img_url_pic != null) {
							img_url_pic.setImageBitmap(pig);
						}
					} else {
						Picasso.with(ReviewDetailsActivity.this)
										.load(user_pic).into(img_url_pic);
					}
					JSONArray dataListArray = jsonObject.getJSONArray("second_result_list");
					// Each entry becomes one map row; the log line inside prints the whole array
					// once per entry.
					for (int i = 0; i < dataListArray.length(); i++) {
						score = ((JSONObject) dataListArray.get(i)).getString("score");
						code = ((JSONObject) dataListArray.get(i)).getString("code");
						name = ((JSONObject) dataListArray.get(i)).getString("name");
						pk_evaluation_comment_index = ((JSONObject) dataListArray.get(i)).getString("pk_evaluation_comment_index");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("score", score);
						map.put("code", code);
						map.put("name", name);
						map.put("pk_evaluation_comment_index",pk_evaluation_comment_index);
						review_detail.add(map);
						System.out.println("教评详情 data=" + dataListArray);
					}
					// Called once after all rows are appended, so the ListView redraws with the
					// full list.
					rdAdapter.notifyDataSetChanged();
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
