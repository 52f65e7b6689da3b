/*
 * Shows attendance results in five swipeable tabs, one per status label from 正常 to 旷课, with a
 * SlidingTabLayout bound to a ViewPager. initData reads the date-range title and the
 * AttendFindInfo filter from the launching Intent. It then builds one AttendanceForMonitorFragment
 * per status, each with that same filter and range. initViewPager relies on mDecorView and
 * mTabLayout set in initView, so initView has to run before initData.
 */
package com.elmelia.callname.source;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.elmelia.bean.source.AttendFindInfo;
import com.elmelia.callname.R;
import com.elmelia.callname.source.fragment.AttendanceForMonitorFragment;
import com.elmelia.widget.tablayout.SlidingTabLayout;
import com.elmelia.widget.tablayout.utils.ViewFindUtils;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;

public class AttendanceForMonitorActivity extends BaseActivity {

	private View mDecorView;
	private SlidingTabLayout mTabLayout;
	/**
	 * Tab captions by position; the fragments added in initViewPager and the pager's count must
	 * keep this same order and length.
	 */
	private String[] mTabTitles = {"正常", "迟到","早退","请假","旷课"};
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private AttendFindInfo attendFindInfo;
	private String startEndDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.attendance_for_monitor_activity);
		setLeftBackground(R.drawable.zjt);
		
	}

	@Override
	public void initView() {
		mDecorView = getWindow().getDecorView();
		mTabLayout = ViewFindUtils.find(mDecorView, R.id.tl_kaoqinyuan);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		
		startEndDate = intent.getStringExtra("START_END_DATE");
		
		// Falls back to the generic statistics title when no range string came with the Intent.
		if (!TextUtils.isEmpty(startEndDate)) {
			setPageTitle(startEndDate);
		}else{
			setPageTitle(getString(R.string.attendance_statistics));
		}
		
		attendFindInfo = (AttendFindInfo)intent.getSerializableExtra("ATTEND_FIND_TAG");
		
		initViewPager();
	}
	
	private void initViewPager(){
		//每种状态（正常、迟到等）一个页面
		AttendanceForMonitorFragment normalFragment = AttendanceForMonitorFragment.newInstance("正常",attendFindInfo,startEndDate);
		AttendanceForMonitorFragment lataFragment = AttendanceForMonitorFragment.newInstance("迟到",attendFindInfo,startEndDate);
		AttendanceForMonitorFragment beforeFragment = AttendanceForMonitorFragment.newInstance("早退",attendFindInfo,startEndDate);
		AttendanceForMonitorFragment leaveFragment = AttendanceForMonitorFragment.newInstance("请假",attendFindInfo,startEndDate);
		AttendanceForMonitorFragment leaveSchoolFragment = AttendanceForMonitorFragment.newInstance("旷课",attendFindInfo,startEndDate);
		// The order of these adds fixes each tab's position, from index 0 for 正常 to index 4 for
		// 旷课, matching mTabTitles.
		mFragments.add(normalFragment);
		mFragments.add(lataFragment);
		mFragments.add(beforeFragment);
		mFragments.add(leaveFragment);
		mFragments.add(leaveSchoolFragment);
		
		ViewPager viewPager = ViewFindUtils.find(mDecorView, R.id.viewpager_kaoqinyuan);
		MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		// Bound after the adapter is set so the tab strip can read page titles from it.
		mTabLayout.setViewPager(viewPager);
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}
	
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			// Fixed at five, so mTabTitles and mFragments must each hold at least five entries or
			// getPageTitle and getItem throw.
			return 5;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return mTabTitles[position];
		}
		@Override
		public Fragment getItem(int position) {
			// Hands back the instances built in initViewPager instead of creating a fragment per
			// call.
			return mFragments.get(position);
		}
	}
	
	
}
