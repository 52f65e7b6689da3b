/*
 * Shows a course's evaluations: a summary of how many scores fall into each of five ranges, and a
 * paged, pull-to-refresh list of individual scores filtered by the selected range. The current
 * filter lives in the "type" preference, where 0 is the unfiltered start state and 1–5 are the
 * ranges, and getData reads it each time it builds a request. Tapping a range, pulling to refresh,
 * or opening the screen clears the list, resets page to 0 and fetches page 1. A footer row loads
 * the next page when the last reply was full. Each list request gets a sequence number so a reply
 * from an outdated request is ignored.
 */
package com.elmelia.callname.source;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.source.ScoreBean;
import com.elmelia.bean.source.SourceAllBean;
import com.elmelia.bean.source.SourceScore;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.EvaluationAdapter;
import com.elmelia.request.source.GetRollCallSourceScoreRequest;
import com.elmelia.request.source.SourceScoreRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherEvaluationActivity extends BaseActivity implements PullToRefreshListener{
	
	private PullToRefreshListView RefreshListView;
	private ListView list;
	private View bottomView;
	private TextView bottomTextView;
	private ProgressBar bottomProgressBar;
	/**
	 * Shared with the adapter; it is cleared and refilled in place rather than replaced.
	 */
	private List<SourceScore> scoreList = null;
	private EvaluationAdapter listAdapter = null;
	/**
	 * Number of the last page merged into scoreList; 0 means nothing loaded yet, so the next
	 * request asks for page 1.
	 */
	private int page = 0;
	/** Incremented for every list request; only the latest one may change the list. */
	private int requestSeq = 0;
	private TextView one,two,three,four,five;
	private TextView one_count,two_count,three_count,four_count,five_count;
	private SourceAllBean mBean;
	private String sourcePk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.evaluation_layout);
		setPageTitle(R.string.jiaoping);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		one = (TextView) findViewById(R.id.one);
		two = (TextView) findViewById(R.id.two);
		three = (TextView) findViewById(R.id.three);
		four = (TextView) findViewById(R.id.four);
		five = (TextView) findViewById(R.id.five);
		
		one_count = (TextView) findViewById(R.id.one_count);
		two_count = (TextView) findViewById(R.id.two_count);
		three_count = (TextView) findViewById(R.id.three_count);
		four_count = (TextView) findViewById(R.id.four_count);
		five_count = (TextView) findViewById(R.id.five_count);
		
		findViewById(R.id.one_view).setOnClickListener(this);
		findViewById(R.id.two_view).setOnClickListener(this);
		findViewById(R.id.three_view).setOnClickListener(this);
		findViewById(R.id.four_view).setOnClickListener(this);
		findViewById(R.id.five_view).setOnClickListener(this);
		
		RefreshListView = (PullToRefreshListView) findViewById(R.id.evaluation_list);
		RefreshListView.setPullToRefreshListener(this);
		RefreshListView.setMaxPullDistance(300);
		RefreshListView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
		RefreshListView.getHeaderLayout().setHeaderImage(R.drawable.pulltorefresh_down_arrow_gray);
		RefreshListView.getHeaderLayout().setTextColor(0xb2000000);
		RefreshListView.getHeaderLayout().setProgressAnimStyle(R.drawable.anim_dialog_progress_gray);
		list = RefreshListView.getRefreshableView();
		list.setDivider(null);
		
		scoreList = new ArrayList<SourceScore>();
		listAdapter = new EvaluationAdapter(this, scoreList);
		list.setAdapter(listAdapter);
	}
	@Override
	public void initData() {
		// Without a course key neither the summary nor the list is requested.
		sourcePk = getIntent().getStringExtra("pk");
		if(!TextUtils.isEmpty(sourcePk)){

			requestEvakuate(sourcePk);
			
			// Resets the filter to unfiltered so a range chosen on a previous visit does not carry
			// over.
			ToolsPreferences.setPreferences("type", 0);
			getData();
		}
	}

	/**
	 * Fetches the per-range counts once; failures are ignored and the count labels keep their
	 * layout text.
	 */
	private void requestEvakuate(String pk) {
		RequestListener rl =new RequestListener() {

			@Override
			public void successBack(Object object) {
				mBean = (SourceAllBean) object;
				if(mBean!=null){
					setView(mBean);
				}
			}
			
			@Override
			public void failBack(Object object) {
				
			}

		};
		SourceScoreRequest request = new SourceScoreRequest(this, rl);
		request.setSourcePk(pk);
		request.startRequest();
	}
	
	
	/**
	 * Matches each entry's range name to one of the five count labels; names outside the five
	 * ranges are skipped, and a null entry ends the loop, leaving later ranges unset.
	 */
	protected void setView(SourceAllBean data) {
	List<ScoreBean> infolist = data.getSort_list();
		ScoreBean infoBean;

		// Fill the count of each score range
		for(ScoreBean ainfo : infolist){
			infoBean = ainfo;
			if(infoBean == null)
				break;
			if(infoBean.getSort_name().equals("1~2")){
				one_count.setText(infoBean.getSort_num());
			}else if(infoBean.getSort_name().equals("3~4")){
				two_count.setText(infoBean.getSort_num());
			}else if(infoBean.getSort_name().equals("5~6")){
				three_count.setText(infoBean.getSort_num());
			}else if(infoBean.getSort_name().equals("7~8")){
				four_count.setText(infoBean.getSort_num());
			}else if(infoBean.getSort_name().equals("9~10")){
				five_count.setText(infoBean.getSort_num());
			}
		}
	}

	/**
	 * Each range row highlights its own label and count in the accent color, greys the other four,
	 * stores its range number as the filter and reloads from page 1.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Resources r = getResources();
		switch (v.getId()) {
		// five_view stores 5, four_view 4, and so on down to one_view storing 1; the cases differ
		// only in which pair is highlighted and which number is stored.
		case R.id.five_view:
			
			one.setTextColor(r.getColor(R.color.color_333333));
			one_count.setTextColor(r.getColor(R.color.color_333333));
			two.setTextColor(r.getColor(R.color.color_333333));
			two_count.setTextColor(r.getColor(R.color.color_333333));
			three.setTextColor(r.getColor(R.color.color_333333));
			three_count.setTextColor(r.getColor(R.color.color_333333));
			four.setTextColor(r.getColor(R.color.color_333333));
			four_count.setTextColor(r.getColor(R.color.color_333333));
			five.setTextColor(r.getColor(R.color.color_ff9600));
			five_count.setTextColor(r.getColor(R.color.color_ff9600));
			ToolsPreferences.setPreferences("type", 5);
			scoreList.clear();
			page=0;
			getData();
			break;

		case R.id.four_view:
			
			one.setTextColor(r.getColor(R.color.color_333333));
			one_count.setTextColor(r.getColor(R.color.color_333333));
			two.setTextColor(r.getColor(R.color.color_333333));
			two_count.setTextColor(r.getColor(R.color.color_333333));
			three.setTextColor(r.getColor(R.color.color_333333));
			three_count.setTextColor(r.getColor(R.color.color_333333));
			four.setTextColor(r.getColor(R.color.color_ff9600));
			four_count.setTextColor(r.getColor(R.color.color_ff9600));
			five.setTextColor(r.getColor(R.color.color_333333));
			five_count.setTextColor(r.getColor(R.color.color_333333));
			ToolsPreferences.setPreferences("type", 4);
			scoreList.clear();
			page=0;
			getData();
			break;
			
		case R.id.one_view:
			
			one.setTextColor(r.getColor(R.color.color_ff9600));
			one_count.setTextColor(r.getColor(R.color.color_ff9600));
			two.setTextColor(r.getColor(R.color.color_333333));
			two_count.setTextColor(r.getColor(R.color.color_333333));
			three.setTextColor(r.getColor(R.color.color_333333));
			three_count.setTextColor(r.getColor(R.color.color_333333));
			four.setTextColor(r.getColor(R.color.color_333333));
			four_count.setTextColor(r.getColor(R.color.color_333333));
			five.setTextColor(r.getColor(R.color.color_333333));
			five_count.setTextColor(r.getColor(R.color.color_333333));
			ToolsPreferences.setPreferences("type", 1);
			scoreList.clear();
			page=0;
			getData();
			break;
			
		case R.id.two_view:

			one.setTextColor(r.getColor(R.color.color_333333));
			one_count.setTextColor(r.getColor(R.color.color_333333));
			two.setTextColor(r.getColor(R.color.color_ff9600));
			two_count.setTextColor(r.getColor(R.color.color_ff9600));
			three.setTextColor(r.getColor(R.color.color_333333));
			three_count.setTextColor(r.getColor(R.color.color_333333));
			four.setTextColor(r.getColor(R.color.color_333333));
			four_count.setTextColor(r.getColor(R.color.color_333333));
			five.setTextColor(r.getColor(R.color.color_333333));
			five_count.setTextColor(r.getColor(R.color.color_333333));
			ToolsPreferences.setPreferences("type", 2);
			scoreList.clear();
			page=0;
			getData();
			break;
			
		case R.id.three_view:
			
			one.setTextColor(r.getColor(R.color.color_333333));
			one_count.setTextColor(r.getColor(R.color.color_333333));
			two.setTextColor(r.getColor(R.color.color_333333));
			two_count.setTextColor(r.getColor(R.color.color_333333));
			three.setTextColor(r.getColor(R.color.color_ff9600));
			three_count.setTextColor(r.getColor(R.color.color_ff9600));
			four.setTextColor(r.getColor(R.color.color_333333));
			four_count.setTextColor(r.getColor(R.color.color_333333));
			five.setTextColor(r.getColor(R.color.color_333333));
			five_count.setTextColor(r.getColor(R.color.color_333333));
			ToolsPreferences.setPreferences("type", 3);
			scoreList.clear();
			page=0;
			getData();
			break;
			default:
				break;
		}
		
	}
	/**
	 * Requests the page after the last loaded one with the current filter; the reply appends to
	 * scoreList and advances page only if it returned rows.
	 */
	private void getData() {
		
	final int type = ToolsPreferences.getPreferences("type", 0);
	final int nextPage = page+1;
	// Captured by the listener; any later call bumps requestSeq, so replies to this request are
	// then dropped without touching the list or footer.
	final int seq = ++requestSeq;
	
	RequestListener rl = new RequestListener() {
			@Override
			public void successBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				SourceScore aInfo;
				@SuppressWarnings("unchecked")
				List<SourceScore> infoList = (List<SourceScore>) object;
				// page is read when the reply arrives, so an empty reply after a reset clears the
				// adapter's view of the list.
				if((infoList == null || infoList.size()==0)&&page==0){
					scoreList.clear();
					listAdapter.setList(scoreList);
				}
				if (infoList != null && infoList.size() > 0) {
					for (int i = 0; i < infoList.size(); i++) {
						aInfo = infoList.get(i);
						scoreList.add(aInfo);
					}
					listAdapter.setList(scoreList);
					// Example: from page 0 this requests page 1; 15 rows set page to 1 and add the
					// footer, a footer tap then asks for page 2, and 7 rows there set page to 2
					// and remove the footer.
					page = nextPage;
					// A full page means more data may follow
					if (infoList.size() >= 15) {
						addListBottomView();
					} else {
						removeListBottom();
					}
				} else {
					removeListBottom();
				}
				// Called on every accepted reply, so the pull-to-refresh header is dismissed
				// whether or not rows arrived.
				RefreshListView.onRefreshComplete();
			}

			@Override
			public void failBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				// On failure, page is unchanged, so the next footer tap retries the same page.
				if (bottomView != null) {
					bottomTextView.setText("获取更多数据");
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
				RefreshListView.onRefreshComplete();
			}
		};

		GetRollCallSourceScoreRequest request = new GetRollCallSourceScoreRequest(this, rl);
		request.setType(type);
		request.setSourcePk(sourcePk);
		request.setPage_num(nextPage);
		request.startRequest();
	
	}
	
	
	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}
	
	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}
	/**
	 * Pull-to-refresh restarts from page 1 with the stored filter.
	 */
	@Override
	public void onRefresh() {
		scoreList.clear();
		page=0;
		getData();
	}
	@Override
	public void onPull() {
		
	}
	/**
	 * Inflates and attaches the footer only the first time; while it is attached, later calls just
	 * restore its idle text and hide the progress bar.
	 */
	private void addListBottomView() {
		if (bottomView == null) {
			bottomView = View.inflate(this, R.layout.listview_bottom_get_more_layout, null);
			RelativeLayout BottomLayout = (RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl);
			BottomLayout.setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText("获取更多数据");
			bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A visible progress bar marks a load in flight, so repeated taps do not start
					// more requests.
					if (bottomProgressBar.getVisibility() == View.INVISIBLE) {
						bottomTextView.setText("获取数据中...");
						bottomProgressBar.setVisibility(View.VISIBLE);
						getData();
					}
				}
			});

			list.addFooterView(bottomView);
		} else {
			bottomTextView.setText("获取更多数据");
			bottomProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Setting bottomView to null makes the next full page inflate and attach a fresh footer.
	 */
	private void removeListBottom() {
		if (bottomView != null) {
			list.removeFooterView(bottomView);
			bottomView = null;
		}
	}
}
