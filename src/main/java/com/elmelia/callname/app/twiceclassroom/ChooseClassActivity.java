/*
 * Lists lessons the user can choose, filtered by a lesson type and a status picked in
 * SourceTypeActivity and SourceStatusActivity, and paged through GetErLessonListRequest. getData
 * requests page + 1 and appends the reply to mDataList. A reply of at least 15 items advances page
 * and shows a tappable "get more" footer; otherwise the footer is removed. onRefresh clears the
 * data, resets page and increments requestSeq so that older replies are ignored. onActivityResult
 * stores a new filter and calls onRefresh. A row tap opens ClassDetailActivity and the title's
 * right button opens SerachClassActivity.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.bean.app.ClassErBean;
import com.elmelia.bean.app.ClassTypeBean;
import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.elmelia.callname.app.twiceclassroom.adapter.ClassAdapter;
import com.elmelia.request.app.twiceclassroom.GetErLessonListRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.pullrefreshview.PullToRefreshListView;
import com.solrotec.view.pullrefreshview.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassActivity extends TitleActivity implements PullToRefreshListener {

	private TextView source_type ;
	private TextView source_status ;
	private PullToRefreshListView refresh_list ;
	private ListView listView;
	private ClassAdapter adapter ;
	private List<ClassErBean> mDataList ;
	private View bottomView ;
	private TextView bottomTextView ;
	private ProgressBar bottomProgressBar ;
	/**
	 * Last page number accepted as full; 0 before any full reply.
	 */
	private int page = 0 ;
	/**
	 * Incremented by onRefresh. Callbacks whose captured value differs from it return without
	 * touching the list.
	 */
	private int requestSeq = 0 ;
	
	/**
	 * Request codes that onActivityResult uses to tell which picker returned.
	 */
	private static final int SOURCE_TYPE = 18 ; 
	private static final int SOURCE_STATUS = 19 ; 
	/**
	 * These filters are sent unchanged in every request until a picker returns a value.
	 */
	private String class_type_pk = "" ;
	private String lesson_status = "" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.choose_class_layout);
		setPageTitle(R.string.xkck);
        setLeftBackground(R.drawable.zjt);
        setRightBackground(R.drawable.sousuo);
	}

	@Override
	public void initView() {
		source_type = (TextView)findViewById(R.id.source_type);
		source_type.setOnClickListener(this);
		source_status = (TextView)findViewById(R.id.source_status);
		source_status.setOnClickListener(this);
		refresh_list = (PullToRefreshListView) findViewById(R.id.list_refresh);
		refresh_list.setPullToRefreshListener(this);
		listView = refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.h_1dp));
		mDataList = new ArrayList<ClassErBean>();
		adapter = new ClassAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				if (mDataList != null && mDataList.size() > 0) {
					ClassErBean bean = mDataList.get(i);
					startActivity(new Intent(ChooseClassActivity.this, ClassDetailActivity.class).putExtra("lesson_item_pk", bean.getLesson_item_pk()));
				}
			}
		});
	}

	@Override
	public void initData() {
		// The first page is requested unconditionally when the screen loads.
		getData();
	}
	
	private void getData() {
        // The page and generation are captured at send time. page advances only when a full reply
        // comes back, so a failed or short load leaves it unchanged.
        final int nextpage = page + 1;
        final int seq = requestSeq;
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
            	// Drops replies that belong to a request made before the latest refresh or filter
            	// change.
            	if (seq != requestSeq) return;
            	List<ClassErBean> list = (List<ClassErBean>) object;
                // The reply is iterated without a null check, so this callback expects a non-null
                // list. An empty list adds nothing and then removes the footer.
                for (ClassErBean bean : list) {
                	mDataList.add(bean);
                }
                adapter.setList(mDataList);
                // Example: 15 items set page to nextpage and keep the footer for another load; 14
                // items mean no more pages, so the footer is removed and page is not advanced.
                if(list.size() >= 15){
                	page = nextpage;
                	addListBottomView();
                }else{
                	removeListBottom();
                }
                refresh_list.onRefreshComplete();
            }

            @Override
            public void failBack(Object object) {
				// On failure the footer returns to its idle state so it can be tapped again. The
				// same page is requested next time.
				if (seq != requestSeq) return;
				if(bottomView != null){
					bottomTextView.setText(getResources().getString(R.string.get_more_data));
					bottomProgressBar.setVisibility(View.INVISIBLE);
				}
				refresh_list.onRefreshComplete();
			}
        };
        GetErLessonListRequest request = new GetErLessonListRequest(this, listener);
        request.setPage_num(nextpage);
        request.setType_pk(class_type_pk);
        request.setLesson_status(lesson_status);
        // The query name is always empty on this screen, so only the type and status filters
        // narrow the list.
        request.setQuery_name("");
        request.startRequest();
        
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.source_status:
			startActivityForResult(new Intent(this, SourceStatusActivity.class), SOURCE_STATUS);
			break;
		case R.id.source_type:
			startActivityForResult(new Intent(this, SourceTypeActivity.class), SOURCE_TYPE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		startActivity(new Intent(ChooseClassActivity.this, SerachClassActivity.class));
	}

	@Override
	public void onRefresh() {
		// Resetting page makes the next request ask for page 1. Incrementing requestSeq
		// invalidates any reply still pending, so it cannot append to the cleared list.
		page = 0;
		requestSeq++;
		if(mDataList != null)mDataList.clear();
		getData();
	}

	@Override
	public void onPull() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker leaves the filters and the list
		// unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case SOURCE_TYPE:
				if(data != null){
					// The type picker must put a ClassTypeBean under this key. Its type_pk becomes
					// the request filter and its type_name becomes the label.
					ClassTypeBean cb = (ClassTypeBean) data.getSerializableExtra("ClassTypeBean");
					class_type_pk = cb.getType_pk();
					source_type.setText(cb.getType_name());
					onRefresh();
				}
				break;
			case SOURCE_STATUS:
				if(data != null){
					lesson_status = data.getStringExtra("lesson_status");
					// The status picker must return a non-null string. "0", "1" and "2" map to
					// status_1, status_2 and status_3, and any other value shows status_0; for
					// example, "1" shows status_2.
					if(lesson_status.equals("0")){
						source_status.setText(getResources().getString(R.string.status_1));
					}else if(lesson_status.equals("1")){
						source_status.setText(getResources().getString(R.string.status_2));
					}else if(lesson_status.equals("2")){
						source_status.setText(getResources().getString(R.string.status_3));
					}else{
						source_status.setText(getResources().getString(R.string.status_0));
					}
					onRefresh();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * The footer is inflated and added when it is not in the list. Otherwise it is only reset to
	 * "get more" with the progress bar hidden.
	 */
	private void addListBottomView(){
		if(bottomView == null){
			//底部查看更多视图，仅加一次
			bottomView = View.inflate(this, R.layout.listview_bottom_get_more_layout, null);
			RelativeLayout rl = (RelativeLayout)bottomView.findViewById(R.id.listview_bottom_get_more_layout_rl);
			rl.setBackgroundColor(0xffe3e3e3);
			bottomTextView = (TextView)bottomView.findViewById(R.id.listview_bottom_get_more_layout_tv);
			bottomTextView.setText(getResources().getString(R.string.get_more_data));
			bottomProgressBar = (ProgressBar)bottomView.findViewById(R.id.listview_bottom_get_more_layout_pb);
			bottomProgressBar.setVisibility(View.INVISIBLE);
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Visibility of the progress bar is the busy flag. A tap starts a load only
					// while the bar is hidden, which blocks duplicate requests.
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
			// Clearing the reference lets addListBottomView attach a new footer later, and makes
			// failBack skip the footer reset.
			bottomView = null;
		}
	}

}
