/*
 * Shows one course's details and attendance summary, built from a SourceRealSign passed in the
 * launching intent under "SOURCE_REAL_TAG". onCreate binds the views and starts the entry
 * animations, then fills in the course name, teacher, headcount and current sign status, and fires
 * the network requests. Teacher logins fetch course-wide sign totals and other logins fetch their
 * own totals; both results feed the radar chart. A separate request fills the evaluation list, the
 * score text and the rating bar. Taps on the radar, the right-hand menu text and the absence
 * status open statistics, chart or absence screens, each passing the same SourceRealSign along.
 */
package com.elmelia.callname.source;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.bean.source.ScoreScoreTotal;
import com.elmelia.bean.source.SignCount;
import com.elmelia.bean.source.Source;
import com.elmelia.bean.source.SourceLocalInfio;
import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.bean.source.SourceScore;
import com.elmelia.callname.R;
import com.elmelia.callname.app.AttendanceChartActivity;
import com.elmelia.callname.source.adapter.EvaluateAdapter;
import com.elmelia.mgr.DataMgr;
import com.elmelia.ormlite.SourceLocalDao;
import com.elmelia.request.source.GetPersonSignTotalRequest;
import com.elmelia.request.source.GetSourceScoreRequest;
import com.elmelia.request.source.GetSourceSignTotalRequest;
import com.elmelia.widget.RadarView;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends FragmentActivity implements View.OnClickListener {
	private RatingBar mRatingBar;
	private ImageView mBackImageView;
	private RadarView radarView;
	private ListView mEvaluateListView;
	private EvaluateAdapter mEvaluateAdapter;// 评价适配器
	private List<SourceScore> data = new ArrayList<SourceScore>();
	private LinearLayout mCardViewAnim;
	private TextView mCourceState,shensu;

	private TextView mJiaoPing;

	/**
	 * Read from the intent in initData, then used by every request and click handler to get the
	 * course's pk, code and sign record.
	 */
	private SourceRealSign sourceRealSign;

	private TextView mCourceName, mClassName, mClassRatio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_layout);
		// initView must run first, because initData and the request callbacks write into the views
		// it looks up.
		initView();
		initData();
	}

	private void initData() {
		// When the extra is missing, the header views keep their layout defaults, but the requests
		// below still read sourceRealSign.
		sourceRealSign = (SourceRealSign) getIntent().getSerializableExtra("SOURCE_REAL_TAG");
		if (sourceRealSign != null) {
			changeCourceState(sourceRealSign);
			Source source = sourceRealSign.getSource();
			if (source != null) {
				mCourceName.setText(source.getSourceName());
				mClassName.setText(source.getTeacherName());
				
				String curCout = source.getCurCout(); //当前人数
				String maxCount = source.getMaxCount(); //最大人数
				// Colours only the current count. For example, curCout "12" and maxCount "40" show
				// as "12/40" with the 12 in green.
				mClassRatio.setText(Html.fromHtml("<font color='green'>"+ curCout + "</font>/" + maxCount));
			}
		}

		// Either branch ends in refereshRadar; only the endpoint and its parameters differ by
		// role.
		if (DataMgr.getInstance().isTeacherLogin()) {
			requestTeacher();
		} else {
			requestStudents();
		}

		requestEvakuate();

	}

	// 获取评价信息
	private void requestEvakuate() {
		GetSourceScoreRequest getSourceScoreRequest = new GetSourceScoreRequest(this, new RequestListener() {

			@Override
			public void successBack(Object var) {
				ScoreScoreTotal result = (ScoreScoreTotal) var;
				ArrayList<SourceScore> scores = result.getScores();
				// The score string goes to both the evaluation text and the rating bar. The list
				// is replaced only when the server returns a score list.
				setRatingBarValue(result.getScore());

				if (scores != null) {
					mEvaluateAdapter.setmList(scores);
					// The adapter is attached on the first successful response rather than in
					// initView, so the list stays empty until data arrives.
					mEvaluateListView.setAdapter(mEvaluateAdapter);
					mEvaluateAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void failBack(Object var) {
				String message = (String) var;
				Toast.makeText(CourseDetailActivity.this.getBaseContext(), message, Toast.LENGTH_LONG).show();
			}
		});
		// Always asks for page 1, so only the first page of evaluations is shown.
		getSourceScoreRequest.setSourcePk(sourceRealSign.getSource().getSourcePk());
		getSourceScoreRequest.setSourceCode(sourceRealSign.getSource().getSourceCode());
		getSourceScoreRequest.setPageNum(1);
		getSourceScoreRequest.startRequest();
	}

	private void requestStudents() {
		GetPersonSignTotalRequest getPersonSignTotalRequest = new GetPersonSignTotalRequest(this,
				new RequestListener() {

					@Override
					public void successBack(Object var) {
						SignCount signCount = (SignCount) var;
						refereshRadar(signCount);
					}

					@Override
					public void failBack(Object var) {
						String message = (String) var;
						Toast.makeText(CourseDetailActivity.this.getBaseContext(), message, Toast.LENGTH_LONG).show();
					}
				});
		// Counts are for the logged-in user within this course, with an empty start and today's
		// date as the end of the range.
		getPersonSignTotalRequest.setUserCode(DataMgr.getInstance().getLoginUserPk());
		getPersonSignTotalRequest.setSourceCode(sourceRealSign.getSource().getSourceCode());
		getPersonSignTotalRequest.setStart("");
		getPersonSignTotalRequest.setEnd(Tools.getCurrentDate());
		getPersonSignTotalRequest.startRequest();
	}

	private void requestTeacher() {
		GetSourceSignTotalRequest getSourceSignTotalRequest = new GetSourceSignTotalRequest(this, new RequestListener() {

			@Override
			public void successBack(Object var) {
				SignCount signCount = (SignCount) var;
				// 刷新雷达图
				refereshRadar(signCount);
			}

			@Override
			public void failBack(Object var) {
				String message = (String) var;
				Toast.makeText(CourseDetailActivity.this.getBaseContext(), message, Toast.LENGTH_LONG).show();
			}
		});
		// Unlike the student request, only the course pk is sent, so the totals cover the whole
		// course.
		getSourceSignTotalRequest.setSourcePk(sourceRealSign.getSource().getSourcePk());
		getSourceSignTotalRequest.startRequest();
	}

	private void refereshRadar(SignCount signCount) {

		int absent = signCount.getAbsent();// 缺席人数
		int late = signCount.getLate(); // 迟到
		int leaveBefore = signCount.getLeaveBefore(); // 早退
		int leave = signCount.getLeave();// 请假
		int common = signCount.getCommon();// 正常
		// The sum of all five states is the radar's scale. For example, absent 1, late 2,
		// leaveBefore 0, leave 1 and common 6 give 10.
		int totalCount = absent + late + leaveBefore + leave + common; // 总人数

		// With no records at all the radar is left untouched, which avoids a zero maximum.
		if (totalCount > 0) {
			radarView.setMaxValue(totalCount); //设置最大值
			// The order normal, late, early leave, leave, absent must match the titles array below
			// index for index. With the numbers above this gives {6, 2, 0, 1, 1} on a scale of 10.
			double[] value = { common, late, leaveBefore, leave, absent };
			radarView.setData(value);
			String[] titles = { getResources().getString(R.string.tab_normal_1),
					getResources().getString(R.string.tab_late_1),
					getResources().getString(R.string.tab_leave_early_1),
					getResources().getString(R.string.tab_leave),
					getResources().getString(R.string.tab_absenteeism_1), };
			radarView.setTitles(titles);
			radarView.invalidate();
		}

	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.back_img);
		mBackImageView.setOnClickListener(this);

		radarView = (RadarView) findViewById(R.id.redar_view);
		radarView.setOnClickListener(this);

		// listview
		mEvaluateListView = (ListView) findViewById(R.id.evaluate_list);

		// Created here but set on the ListView only when evaluation data comes back.
		mEvaluateAdapter = new EvaluateAdapter(this);

		mCardViewAnim = (LinearLayout) findViewById(R.id.linear_card_view);
		mJiaoPing = (TextView) findViewById(R.id.jiao_ping);
		// Starts at "0.0" until the evaluation request supplies the real score.
		mJiaoPing.setText(getPingjiaoFont("0.0"));

		clickRightMenuText();
		// Needs mCardViewAnim and radarView already looked up, so it must stay after those
		// findViewById calls.
		playViewAnims();

		mCourceState = (TextView) findViewById(R.id.cource_state);
		shensu = (TextView) findViewById(R.id.sslieb);
		mCourceName = (TextView) findViewById(R.id.cource_name);
		mClassName = (TextView) findViewById(R.id.class_room_name);
		mClassRatio = (TextView) findViewById(R.id.class_ratio);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar);

	}

	/**
	 * Builds the label, a space and the score, with only the score in orange. The span starts at
	 * before.length(), so the label keeps its normal colour.
	 */
	private SpannableStringBuilder getPingjiaoFont(String pingFen) {
		String before = getString(R.string.teach_pin)+" ";
		String atData = before + pingFen;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(atData);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), before.length(), atData.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStringBuilder;
	}

	private void clickRightMenuText() {
		// One Intent is shared by every click; each click overwrites the same extras before it is
		// started.
		final Intent intent = new Intent();
		findViewById(R.id.right_text_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Teachers go to the statistics screen, the same one a radar tap opens. Students
				// get the chart screen for this course, up to today.
				if (DataMgr.getInstance().isTeacherLogin()) {
					gotoActivity();
				} else {
					intent.setClass(CourseDetailActivity.this, AttendanceChartActivity.class);
					intent.putExtra("show", true);
					
					intent.putExtra("start", "");
					intent.putExtra("end", Tools.getCurrentDate());
					intent.putExtra("SOURCE_REAL_TAG", sourceRealSign);
					startActivity(intent);
				}
			}

		});

	}

	/**
	 * Also reached from the radar tap in onClick and from the right menu text for teachers.
	 */
	protected void gotoActivity() {
		Intent intent = new Intent();
		intent.setClass(this, AttendanceStatisticsActivity.class);
		intent.putExtra("SOURCE_REAL_TAG", sourceRealSign);
		// HAS_LABEL false is passed along unchanged; its effect is decided by the statistics
		// screen.
		intent.putExtra("HAS_LABEL", false);
		startActivity(intent);
	}

	/**
	 * Handles only the back image and the radar view, the two views that registered this activity
	 * as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.redar_view:
			gotoActivity();
		default:
			break;
		}
	}

	private void playViewAnims() {
		final Animation cardViewAnim = AnimationUtils.loadAnimation(this, R.anim.card_view_anim);
		final Animation radarViewAnim = AnimationUtils.loadAnimation(this, R.anim.adar_view_anim);
		mCardViewAnim.startAnimation(cardViewAnim);
		// Chains the animations so the radar starts only after the card animation ends, not at the
		// same time.
		cardViewAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				radarView.startAnimation(radarViewAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Shows the sign state at the moment of the call, taken from getSignStatus with the current
	 * time. A status outside 0 to 7 changes nothing, so the view keeps its layout defaults.
	 */
	private void changeCourceState(final SourceRealSign sourceRealSign) {
		switch (sourceRealSign.getSignStatus(System.currentTimeMillis())) {
		case 0: // 未知
			mCourceState.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.circle_unkonw), null, null, null);
			mCourceState.setText(getString(R.string.sign_unknown));
			// An unknown state sets its icon and text but then hides the view.
			mCourceState.setVisibility(View.GONE);
			break;
		case 1: // 请假
			mCourceState.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.circle_please_item), null, null, null);
			mCourceState.setText(getString(R.string.please_vacation));
			mCourceState.setVisibility(View.VISIBLE);
			break;
		case 2: // 未签到
			mCourceState.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.no_sign_in), null, null, null);
			mCourceState.setText(getString(R.string.no_sign_in));
			mCourceState.setVisibility(View.VISIBLE);
			break;
		case 3: // 已签到未签退
			mCourceState.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.no_sign_in), null, null, null);
			mCourceState.setText(getString(R.string.already_sign_no_sign_out));
			mCourceState.setVisibility(View.VISIBLE);
			break;
		case 4: // 正常
			mCourceState.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.circle_normal), null, null, null);
			mCourceState.setText(getString(R.string.tab_normal));
			mCourceState.setVisibility(View.VISIBLE);
			break;
		case 5: // 缺席
			mCourceState.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.circlular_absenteeism_bg_item), null, null, null);
			mCourceState.setText(getString(R.string.tab_absenteeism));
			mCourceState.setVisibility(View.VISIBLE);
			// Only the absent state makes the status clickable, and it is also the only case that
			// shows the shensu view.
			mCourceState.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SourceLocalDao sd = new SourceLocalDao(CourseDetailActivity.this);
					// Looks up locally stored records for this sign pk and the logged-in user.
					List<SourceLocalInfio> list = sd.queryForPk(sourceRealSign.getOnlySign().getSignPk(), DataMgr.getInstance().getLoginUserPk());
					// If a stored record exists, the user sees that record; otherwise the
					// complaint form opens with the whole SourceRealSign.
					if(list!=null&&list.size()!=0){
						Intent intent = new Intent(CourseDetailActivity.this,LookAbsentActivity.class);
						intent.putExtra("recordid", sourceRealSign.getOnlySign().getSignPk());
						startActivity(intent);
					}else{
						Intent intent = new Intent(CourseDetailActivity.this,AskAbsentComplaintActivity.class);
						intent.putExtra("SOURCE_REAL_TAG",sourceRealSign);
						startActivity(intent);
						}
					}
			});
			// Unlike the status tap, this always opens the view screen for the sign pk, whether or
			// not a local record exists.
			shensu.setVisibility(View.VISIBLE);
			shensu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CourseDetailActivity.this,LookAbsentActivity.class);
					intent.putExtra("recordid", sourceRealSign.getOnlySign().getSignPk());
					startActivity(intent);
					}
			});
			break;
		case 6: // 早退
			mCourceState.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.circle_early_leave_item), null, null,
					null);
			mCourceState.setText(getString(R.string.tab_leave_early));
			mCourceState.setVisibility(View.VISIBLE);
			break;
		case 7: // 迟到
			mCourceState.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.circle_early_leave_item), null, null,
					null);
			mCourceState.setText(getString(R.string.tab_late));
			mCourceState.setVisibility(View.VISIBLE);
			break;

		}

	}

	/**
	 * The score must be a numeric string, or parseFloat throws a NumberFormatException.
	 */
	private void setRatingBarValue(String score) {
		mJiaoPing.setText(getPingjiaoFont(score));

		float temp = Float.parseFloat(score);
		// Halves the score for the rating bar. For example, "7.0" becomes 3.5 stars.
		mRatingBar.setRating(temp / 2);
	}
}
