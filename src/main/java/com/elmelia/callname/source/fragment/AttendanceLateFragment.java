/*
 * Shows a grid of SignCount records with the shared attendance statistics layout. Data arrives
 * through setmList before display. initView makes the grid and its adapter, and initData then
 * loads the stored list into that adapter, so the order initView then initData is required.
 */
package com.elmelia.callname.source.fragment;

import android.widget.GridView;

import com.elmelia.bean.source.SignCount;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.AttendaceAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttendanceLateFragment extends BaseFragment {
	private GridView mGridView;
	private List<SignCount> mList;
	private AttendaceAdapter mAttendaceAdapter;
	@Override
	public int getLayout() {
		return R.layout.attendance_statistics_fragment;
	}
	
	public static AttendanceLateFragment getInstance(){
		AttendanceLateFragment sf = new AttendanceLateFragment();
		return sf;
	}
	

	public List<SignCount> getmList() {
		return mList;
	}

	public void setmList(ArrayList<SignCount> mList) {
		this.mList = mList;
	}

	@Override
	protected void initView() {
		mGridView = (GridView) view.findViewById(R.id.attendance_recode_gridview);
		mAttendaceAdapter = new AttendaceAdapter(getActivity());
		mGridView.setAdapter(mAttendaceAdapter);
	}

	@Override
	protected void initData() {
		// The list is handed over exactly as setmList stored it. That is null if the setter was
		// never called.
		mAttendaceAdapter.setListData(mList);
	}
}
