/*
 * Shows one lesson's attendance on one day, split across five tabs. Each tab holds an
 * AttendanceModificationDetailFragment given the same lesson pk and date but a different status
 * type. initData reads "sourcePK" and "date" from the intent. If either is missing or empty it
 * shows a toast and builds no pages; otherwise it builds the fragments and binds them to a
 * ViewPager and to the tab layout. Page order is normal, vacate, late, before, absent, and it must
 * match the order of mTabTitles.
 */
package com.elmelia.callname.app.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elmelia.callname.R;
import com.elmelia.widget.tablayout.SlidingTabLayout;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;

public class AttendanceModificationDetailActivity extends BaseActivity{

	private SlidingTabLayout mTabLayout;
	/**
	 * Indexed by page position in getPageTitle, so its order must follow the order in which
	 * setFragment adds pages.
	 */
	private String[] mTabTitles;
	private ArrayList<Fragment> mFragments = new ArrayList<>();

	// 正常
	public static final int NORMAL = 1;
	// 迟到
	public static final int LATE = 2;
	// 早退
	public static final int BEFORE = 3;
	// 旷课
	public static final int ABSENT = 4;
	// 请假
	public static final int VACATE = 5;

	/**
	 * Filled from the intent in initData; getStringExtra returns null when the extra is absent.
	 */
	private String sourcePK=""; //点名sourcePK
	private String date="";  //点名 date日期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.attendance_modification_detail_activity);
		setLeftBackground(R.drawable.zjt);
		setPageTitle("考勤状态修改");
		
	}

	
	@Override
	public void initView() {
mTabLayout = (SlidingTabLayout) findViewById(R.id.tl_3);
// The titles run normal, vacation, late, leave early, absenteeism, matching the page order built
// in setFragment.
mTabTitles = new String[]{getString(R.string.tab_normal_1),getString(R.string.please_vacation_1), getString(R.string.tab_late_1),getString(R.string.tab_leave_early_1), getString(R.string.tab_absenteeism_1)};
		
	}

	@Override
	public void initData() {
		Intent intent=getIntent();
		sourcePK=intent.getStringExtra("sourcePK");
		date=intent.getStringExtra("date");
		// TextUtils.isEmpty treats null and "" alike, so a missing extra is refused here.
		if(TextUtils.isEmpty(sourcePK)||TextUtils.isEmpty(date)){
			Tools.Toast("参数错误,请退出重试。", false);
		}else{
			setFragment();
		}
	}

	private void setFragment(){
		 // The five fragments get the same pk and date and differ only in their type constant.
		 AttendanceModificationDetailFragment normalFragment=AttendanceModificationDetailFragment.getInstance();
		 normalFragment.setSourcePK(sourcePK);
		 normalFragment.setDate(date);
		 normalFragment.setType(NORMAL);
		 
		 AttendanceModificationDetailFragment lateFragment=AttendanceModificationDetailFragment.getInstance();
		 lateFragment.setSourcePK(sourcePK);
		 lateFragment.setDate(date);
		 lateFragment.setType(LATE);
		 
		 AttendanceModificationDetailFragment beFragment=AttendanceModificationDetailFragment.getInstance();
		 beFragment.setSourcePK(sourcePK);
		 beFragment.setDate(date);
		 beFragment.setType(BEFORE);
		 AttendanceModificationDetailFragment vacateFragment=AttendanceModificationDetailFragment.getInstance();
		 vacateFragment.setSourcePK(sourcePK);
		 vacateFragment.setDate(date);
		 vacateFragment.setType(VACATE);  
		 AttendanceModificationDetailFragment abFragment=AttendanceModificationDetailFragment.getInstance();
		 abFragment.setSourcePK(sourcePK);
		 abFragment.setDate(date);
		 abFragment.setType(ABSENT);
		 // The order of adding sets the page order, which does not follow the numeric order of the
		 // type constants: VACATE is page two and ABSENT is last.
		 mFragments.add(normalFragment);
		 mFragments.add(vacateFragment);
		 mFragments.add(lateFragment);
		 mFragments.add(beFragment);
		 mFragments.add(abFragment);		 
		 initViewPager();
	}
	
	private void initViewPager(){
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(myPagerAdapter);
		// A limit of 5 keeps every page of the five-page pager alive once it has been created.
		viewPager.setOffscreenPageLimit(5);
		// The pager gets its adapter before the tab layout is attached, so the tabs can read the
		// page titles.
		mTabLayout.setViewPager(viewPager);
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

	/** 嵌套fragmentPagerAdapter */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count follows mFragments, which stays empty when the intent check fails.
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTabTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		// 页面不销毁，保留已创建的Fragment
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

}
