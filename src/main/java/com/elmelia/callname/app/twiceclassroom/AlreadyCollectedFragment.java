/*
 * Shows the user's collected lessons in a pull-to-refresh list, loaded page by page through
 * GetErLessonUserCollectRequest, and opens ClassDetailActivity when a row is tapped. initView
 * builds the list and adapter, then initData starts the first load only while page is still 0.
 * getData asks for page + 1 and appends the reply to mDataList. A reply of 15 or more items
 * advances page and shows a tappable "get more" footer; a shorter or empty reply removes the
 * footer. onRefresh clears the data, resets page and increments requestSeq so that replies to
 * earlier requests are ignored.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ClassErBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.twiceclassroom.adapter.MyClassAdapter;
import com.elmelia.callname.source.fragment.BaseFragment;
import com.elmelia.request.app.twiceclassroom.GetErLessonUserCollectRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/***
 * 已收藏
 *
 */
public class AlreadyCollectedFragment extends BaseFragment implements PullToRefreshListener {

	private PullToRefreshListView refresh_list;
	private ListView listView;
	public MyClassAdapter adapter = null;
	private List<ClassErBean> mDataList = null;
	
	private View bottomView ;
	private TextView bottomTextView ;
	private ProgressBar bottomProgressBar ;
	/**
	 * Last page number accepted as full. It stays 0 until a reply with at least 15 items arrives,
	 * and initData checks for that.
	 */
	private int page = 0;
	/**
	 * Generation counter. Each request captures the current value, and its callbacks return early
	 * if onRefresh has incremented it since.
	 */
	private int requestSeq = 0;

	public static AlreadyCollectedFragment getInstance() {
		AlreadyCollectedFragment f = new AlreadyCollectedFragment();
		return f;
	}

	@Override
	protected void initData() {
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
		mDataList = new ArrayList<ClassErBean>();
		adapter = new MyClassAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Position i indexes mDataList directly. The guard ignores taps while the list is
				// empty.
				if (mDataList != null && mDataList.size() > 0) {
					ClassErBean bean = mDataList.get(i);
					startActivity(new Intent(getActivity(), ClassDetailActivity.class).putExtra("lesson_item_pk", bean.getLesson_item_pk()));
				}
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_list;
	}
	
	public void getData() {
        // nextPage is committed to page only after a full reply, so a failed or short reply leaves
        // page unchanged. Example: with page 2, page 3 is requested; 15 items set page to 3 and
        // keep the footer, while 7 items remove the footer and page stays 2.
        final int nextPage = page + 1;
        final int seq = requestSeq;
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // Replies to requests sent before the last refresh are dropped. Otherwise old
                // items would be appended to the freshly cleared list.
                if (seq != requestSeq) return;
                List<ClassErBean> list = (List<ClassErBean>) object;
                if (null != list && list.size() > 0) {
                    for (ClassErBean bean : list) {
                    	mDataList.add(bean);
                    }
                    adapter.setList(mDataList,true);
                    
                    if(list.size() >= 15){
                    	page = nextPage;
                    	addListBottomView();
                    }else{
                    	removeListBottom();
                    }
                }else{
                	// A null or empty reply still pushes mDataList to the adapter. A refresh that
                	// returns nothing therefore shows an empty list, and the footer is removed.
                	adapter.setList(mDataList,true);
                	removeListBottom();
                }
				refresh_list.onRefreshComplete();
            }

            @Override
            public void failBack(Object object) {
				// On failure the footer goes back to its idle text with the progress bar hidden,
				// so it can be tapped again. page is unchanged, so the retry asks for the same
				// page.
				if (seq != requestSeq) return;
				if(bottomView != null){
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
				refresh_list.onRefreshComplete();
			}
        };
        GetErLessonUserCollectRequest request = new GetErLessonUserCollectRequest(getActivity(), listener);
        request.setPage_num(nextPage);
		request.startRequest();
        
    }

	@Override
	public void onRefresh() {
		// Incrementing requestSeq after clearing makes any reply still in flight for the old list
		// be ignored when it arrives.
		if(mDataList != null)mDataList.clear();
		page = 0;
		requestSeq++;
		getData();
	}

	@Override
	public void onPull() {}
	
	/**
	 * Adds the footer when it is not in the list. Later calls reset its existing views to the
	 * idle state.
	 */
	private void addListBottomView(){
		if(bottomView == null){
			//底部查看更多视图，仅加一次
			bottomView = View.inflate(getActivity(), R.layout.listview_bottom_get_more_layout, null);
			RelativeLayout rl = (RelativeLayout)bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl);
			rl.setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView)bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar = (ProgressBar)bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The progress bar's visibility acts as a busy flag. A tap starts getData only
					// while the bar is INVISIBLE, so repeated taps during a load send no extra
					// requests.
					if(bottomProgressBar.getVisibility() == View.INVISIBLE){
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
		//数据全部获取完毕，到无更多数据可以加载时，去掉底部视图
		if(bottomView != null){
			listView.removeFooterView(bottomView);
			// Clearing the reference makes the next addListBottomView inflate and attach a new
			// footer, and makes failBack skip the footer reset.
			bottomView = null;
		}
	}
	

}
