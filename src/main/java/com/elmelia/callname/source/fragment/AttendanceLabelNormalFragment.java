/*
 * Shows a list of SplitArrayBean rows in a ListView. initView creates the list and its adapter.
 * initData then fills the adapter from whatever was given to setmArrayList, so the data must be
 * set before initData runs and initView must come first.
 */
package com.elmelia.callname.source.fragment;

import android.widget.ListView;

import com.elmelia.bean.source.SplitArrayBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.ListViewAdapter;

import java.util.List;

public class AttendanceLabelNormalFragment extends BaseFragment {
	
	private ListView mListView;
	private ListViewAdapter mListViewAdapter;
	private List<SplitArrayBean> mArrayList;
	
	public static AttendanceLabelNormalFragment getInstance(){
		AttendanceLabelNormalFragment sf = new AttendanceLabelNormalFragment();
		return sf;
	}

	public void setmArrayList(List<SplitArrayBean> mArrayList) {
		this.mArrayList = mArrayList;
	}

	@Override
	public int getLayout() {
		return R.layout.attendance_label_fragment;
	}

	@Override
	protected void initData() {
		// When no list was set, the adapter is left untouched instead of being handed null.
		if(mArrayList != null){
			mListViewAdapter.setListData(mArrayList);
		}
	}

	@Override
	protected void initView() {
		mListView = (ListView) view.findViewById(R.id.listView);
		mListViewAdapter = new ListViewAdapter(getActivity());
		mListView.setAdapter(mListViewAdapter);
	}	
}
