/*
 * Builds the same paged pull-to-refresh list as the audited-records fragment, but requests status
 * "0" and opens ActivityDeatil with an extra is_audit flag set to true. getData fetches page + 1
 * and appends the reply to mDataList. It keeps the tap-to-load footer only after a batch of 15 or
 * more items. onRefresh clears everything and increments requestSeq, so callbacks from earlier
 * requests return early. initView has to run before initData, because getData's callback and the
 * footer code both use the views and list it creates.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.adapter.ActivityAdapter;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.activity.ActivityRallyAduitList;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 待审核的活动记录列表<br>
 */
public class OtherWaitAduitFragment extends BaseFragment implements PullToRefreshListener{
    
  
    
    private PullToRefreshListView refresh_list;
    private ListView listView;
    public ActivityAdapter adapter = null;
    
    private List<ActivityBean> mDataList = null;

    /**
     * Count of full pages received; it stays 0 until a reply of 15 or more items arrives.
     */
    private int page = 0;
    /**
     * Bumped by onRefresh; a callback whose captured value no longer matches does nothing.
     */
    private int requestSeq = 0;
    
  
    
    public static OtherWaitAduitFragment getInstance(){
        OtherWaitAduitFragment f = new OtherWaitAduitFragment();
        return f;
    }
 
  
    @Override
	protected void initData() {
    	// Starts the first load only while page is 0.
    	if(page == 0){
			getData();
			refresh_list.onRefreshStart();
		}
	}

    @Override
    protected void initView() {
    	 refresh_list = (PullToRefreshListView) view.findViewById(R.id.list_refresh);
         refresh_list.setPullToRefreshListener(this);
         listView = refresh_list.getRefreshableView();
         listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
         listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_8dp));
         mDataList = new ArrayList<ActivityBean>();
         adapter = new ActivityAdapter(getActivity());
         listView.setAdapter(adapter);
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 			@Override
 			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
 				 // Besides the row's key, is_audit true is added to the extras; the audited list
 				 // sends only the key.
 				 if(mDataList!=null&&mDataList.size()>0){
 	            	 startActivity(
 							new Intent(getActivity(), ActivityDeatil.class)
 							.putExtra("pk_anlaxy_rally", mDataList.get(position).getPk_anlaxy_rally())
 							.putExtra("is_audit", true)
 							
 							);
 	             }
 			}
 		} );
         adapter.setList(mDataList);
       
    }

	@Override
	public int getLayout() {
		return R.layout.fragment_list;
	}

	
	
	private ProgressBar bottomProgressBar;
	private TextView bottomTextView;
	private View bottomView;
	
	public void getData() {

		// For example, page 0 gives nextPage 1, and a footer tap after one full page gives 2.
		// nextPage is stored in page only on a full reply.
		final int nextPage = page+1;
		final int seq = requestSeq;
		
		RequestListener requestListener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				// A stale reply from before the latest refresh: nothing is appended or shown.
				if (seq != requestSeq) {
					return;
				}
				
				List<ActivityBean> list = (List<ActivityBean>) object;
				
				if (list != null && list.size() > 0) {
					
					for(ActivityBean bean:list){
						mDataList.add(bean);
					}
					
				
					adapter.setList(mDataList);
				
					// For example, 15 items advance page and show or reset the footer; 14 items
					// keep page and remove the footer, so no further pages are offered.
					if(list.size() >= 15){
						  page=nextPage;
						  addListBottomView();
					}else{
						removeListBottom();
					}
				}else{
					// On an empty reply the adapter still gets the list, which may just have been
					// cleared by a refresh, and the footer goes away.
					adapter.setList(mDataList);
					removeListBottom();
				}
				
				refresh_list.onRefreshComplete();
			}
			
			@Override
			public void failBack(Object object) {
				if (seq != requestSeq) {
					return;
				}
				
				// Failure stops the indicator and resets the footer; page is unchanged, so a retry
				// asks for the same page.
				refresh_list.onRefreshComplete();
				if (bottomView != null) {
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		};
		ActivityRallyAduitList request = new ActivityRallyAduitList(getActivity(), requestListener);
		// Status "0" is the only request difference from the audited list, which sends "1".
		request.setAudit_status("0");
		request.setPage_num(nextPage);
		request.startRequest();
	}
	
	@Override
	public void onRefresh() {
		if(mDataList != null){
			mDataList.clear();
		}
		// page and requestSeq change before getData, so it asks for page 1 under the new sequence.
		page=0;
		requestSeq++;
		getData();
	}


	@Override
	public void onPull() {
		
	}
	
private void addListBottomView() {
		
		// Inflated and added when absent; on later calls only the text and progress bar are reset.
		if (bottomView == null) {
			bottomView = View.inflate(getActivity(), R.layout.listview_bottom_get_more_layout, null);
			RelativeLayout rl = (RelativeLayout) bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl);
			rl.setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView) bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(R.string.get_more_data)); 
			bottomProgressBar = (ProgressBar) bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			bottomView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // A visible progress bar marks a load in progress, so repeated taps are
					 // ignored until a full page or a failure resets it.
					 if(bottomProgressBar.getVisibility()==View.INVISIBLE){
						 bottomTextView.setText(getResources().getString(R.string.get_data_ing));  
						 bottomProgressBar.setVisibility(View.VISIBLE);
						 getData();
					 }
				}
			});
			listView.addFooterView(bottomView);
		}else{
			bottomTextView.setText(getResources().getString(R.string.get_more_data)); 
			bottomProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	private void removeListBottom(){
		if(bottomView != null){
			listView.removeFooterView(bottomView);
			// Nulled so that the next full page builds a new footer.
			bottomView = null;
		}
	}

	
}
