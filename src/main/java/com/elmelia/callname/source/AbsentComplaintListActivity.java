/*
 * Fetches ExplainBean records with GetExplainRecordRequest and shows them in a pull-to-refresh
 * list, with a guide overlay on top. initData rebuilds the adapter on each successful fetch and
 * ends the refresh state whether the fetch succeeds or fails. onRefresh and a RESULT_OK returned
 * to onActivityResult both call initData again. AgreeAplain sends an ExplainDealRequest for one
 * bean and reloads the list on success. The guide overlay stays visible until its button stores
 * the "iknow" preference as true.
 */
package com.elmelia.callname.source;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elmelia.bean.source.ExplainBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.AbsentComplantAdapter;
import com.elmelia.request.source.ExplainDealRequest;
import com.elmelia.request.source.GetExplainRecordRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：申诉列表
 */
public class AbsentComplaintListActivity extends BaseActivity implements PullToRefreshListener {
	/**
	 * Replaced by the list from each successful fetch; onRefresh clears it before fetching again.
	 */
	private List<ExplainBean> data = new ArrayList<ExplainBean>();
	private AbsentComplantAdapter mAbsentComplantAdapter;
	private ListView mAdsentComplaintView;
	private PullToRefreshListView pullToRefreshListView;
	private View iszhiyin;
	private Button iknow ;
	/**
	 * Preference key read with a default of false, so the guide overlay shows until the button has
	 * stored true.
	 */
	private final static String I_KNOW ="iknow";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.absent_complaint_activity);
		setLeftBackground(R.drawable.selector_btn_back);
		setPageTitle(getString(R.string.tab_absenteeism_complaint));
	}

	@Override
	public void initView() {
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.adsent_complaint_list);
		pullToRefreshListView.setPullToRefreshListener(this);
		pullToRefreshListView.setMaxPullDistance(300);
		pullToRefreshListView.setBackgroundColor(getResources().getColor(R.color.color_e6e9e8));
		pullToRefreshListView.getHeaderLayout().setHeaderImage(R.drawable.pulltorefresh_down_arrow_gray);
		// The header text colour is an ARGB int: alpha 0xb2 (178 of 255, about 70% opaque) over
		// black.
		pullToRefreshListView.getHeaderLayout().setTextColor(0xb2000000);
		pullToRefreshListView.getHeaderLayout().setProgressAnimStyle(R.drawable.anim_dialog_progress_gray);
		mAdsentComplaintView = pullToRefreshListView.getRefreshableView();
		mAdsentComplaintView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		mAdsentComplaintView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.offset_1px));
		
		iszhiyin = findViewById(R.id.isyindao);
		boolean  isknow  = ToolsPreferences.getPreferences(I_KNOW, false);
		
		if(isknow){
			iszhiyin.setVisibility(View.GONE);
		}else{
			iszhiyin.setVisibility(View.VISIBLE);
	
		}
		
		iknow = (Button)findViewById(R.id.iknow);
		iknow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag is stored before the overlay is hidden, so dismissing it also holds on
				// later visits.
				ToolsPreferences.setPreferences(I_KNOW, true);
				iszhiyin.setVisibility(View.GONE);
			}
		});
	
	}

	@Override
	public void initData() {
		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				// The cast is unchecked; the success object must be a List of ExplainBean, or the
				// adapter receives the wrong type.
				data = (List<ExplainBean> ) object;
				// A new adapter is created and set on every success, so each reload replaces the
				// rows instead of appending to them.
				mAbsentComplantAdapter = new AbsentComplantAdapter(AbsentComplaintListActivity.this);
				mAdsentComplaintView.setAdapter(mAbsentComplantAdapter);
				mAbsentComplantAdapter.setListData(data);
				mAdsentComplaintView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {					
					}
				});
				// onRefreshComplete runs in both callbacks, so the pull header resets after both
				// success and failure.
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void failBack(Object object) {
				pullToRefreshListView.onRefreshComplete();
			}
		};
		
		GetExplainRecordRequest request = new GetExplainRecordRequest(this, listener);
		request.startRequest();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; any other result leaves the list as it was.
		if(resultCode==RESULT_OK){
			initData();
		}
	}

	/**
	 * type 2：同意 3：拒绝
	 */
	public void AgreeAplain(final ExplainBean  bean , final  int  type ){
		
		// The toast is the user name followed by R.string.total_8 for type 2 or R.string.total_9
		// for type 3. Any other type shows no toast but still reloads.
		RequestListener listener=new RequestListener() {					
			@Override
			public void successBack(Object object) {
				if(type==2){
					Tools.Toast(bean.getUser()+getString(R.string.total_8), false);
				}
				
				if(type==3){
					Tools.Toast(bean.getUser()+getString(R.string.total_9), false);
				}
				
					// Reloading after a successful deal lets the list show the record's new state.
					initData();

			}
			
			@Override
			public void failBack(Object object) {
			}
		};

		// A null bean sends no request and shows no feedback.
		if(bean!=null){
			ExplainDealRequest  request = new  ExplainDealRequest(this, listener);
			request.setDealType(type);
			request.setRecordId(bean.getCode());
			request.startRequest();
		}
	}
 
	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

	@Override
	public void onRefresh() {
		// The list is emptied first, and initData then fetches and replaces it.
		data.clear();
		initData();
	}

	@Override
	public void onPull() {
		
	}
	
}
