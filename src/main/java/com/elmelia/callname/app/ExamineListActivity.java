/*
 * Shows two swipeable pages of leave requests, one waiting for examination and one already
 * examined, with a tab bar kept in step with a ViewPager. initView builds the tab entries, then
 * the two fragments, then wires the pager, so the adapter and tab bar see lists of the same length
 * and order. currentPosition is written by both the tab listener and the page listener, and
 * onActivityResult reads it to decide which page to refresh. A leave-request button opens
 * AskForLeaveActivity and is hidden for teacher logins whose auth value is "1".
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.AskForLeaveActivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.widget.tablayout.CommonTabLayout;
import com.elmelia.widget.tablayout.listener.CustomTabEntity;
import com.elmelia.widget.tablayout.listener.OnTabSelectListener;
import com.elmelia.widget.tablayout.utils.ViewFindUtils;

import java.util.ArrayList;

public class ExamineListActivity extends FragmentActivity {
	private CommonTabLayout mSlidingTabLayout;
	private ViewPager viewPager;
	private ImageView ask_for_leave;
	private String[] mTabTitles;
	private final int FINISH_RESULT_CODE = 274; // 请假申请完回到当前fragement 的requestcode
	private MyPagerAdapter myPagerAdapter;
	/**
	 * Page order matters: index 0 must hold ExamineFragment and index 1 AlreadyExamineFragment,
	 * because onActivityResult casts the pages at those indexes to those types.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private View mDecorView;
	/**
	 * Index of the visible page, starting at 0 and updated whenever a tab is tapped or the pager
	 * settles on a page.
	 */
	private int currentPosition;
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examine_list_activity);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initData() {

	}

	public void initView() {
		// Both lists are cleared first so that a repeated call rebuilds two tabs and two pages
		// instead of appending to the previous ones.
		mTabEntities.clear();
		mFragments.clear();
		mSlidingTabLayout = null;
		// initTabLayout must run before initViewPager, because it fills mTabEntities and sets
		// mDecorView, which initViewPager uses to find the pager.
		initTabLayout();
		initFragment();
		initViewPager();

		findViewById(R.id.back_img).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		ask_for_leave = (ImageView) findViewById(R.id.ask_for_leave);
		UserBean bean = DataMgr.getInstance().getLoginUser();
		// The button stays visible unless a login user exists, its auth is "1" and it is a teacher
		// login; every other case keeps it shown.
		if (bean != null) {
			String auth = bean.getUserAuth();
			if (auth.equals("1")) {
				boolean isTeacher = DataMgr.getInstance().isTeacherLogin();
				if (isTeacher) {
					ask_for_leave.setVisibility(View.GONE);
				}
			}
		}
		ask_for_leave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExamineListActivity.this, AskForLeaveActivity.class);
				startActivityForResult(intent, FINISH_RESULT_CODE);
			}
		});
	}

	private void initFragment() {
		mFragments.add(ExamineFragment.getInstance());
		mFragments.add(AlreadyExamineFragment.getInstance());
	}

	private void initTabLayout() {
		// Titles are in the same order as mFragments, so title 0 names the waiting page and title
		// 1 the examined page.
		mTabTitles = new String[] { getString(R.string.wait_examine), getString(R.string.already_examine) };
		for (int i = 0; i < mTabTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTabTitles[i]));
		}
		mSlidingTabLayout = (CommonTabLayout) findViewById(R.id.sliding_tab);
		mSlidingTabLayout.setIndicatorColor(this.getResources().getColor(R.color.background));
		mSlidingTabLayout.setTextSelectColor(this.getResources().getColor(R.color.background));
		mSlidingTabLayout.setTextUnselectColor(this.getResources().getColor(R.color.white));
		mSlidingTabLayout.setUnderlineColor(this.getResources().getColor(R.color.color_2e2e2e));
		mSlidingTabLayout.setUnderlineHeight(1);
		mSlidingTabLayout.setTextsize(16);
		// TabEntity returns 0 for both icons, so icons are hidden and each tab shows only its
		// title.
		mSlidingTabLayout.setIconVisible(false);
		mDecorView = this.getWindow().getDecorView();
	}

	private void initViewPager() {
		viewPager = (ViewPager) ViewFindUtils.find(mDecorView, R.id.viewpager);
		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(myPagerAdapter);
		// Tab data is set after the adapter is attached; both sides have two entries built from
		// the same titles.
		mSlidingTabLayout.setTabData(mTabEntities);
		mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

			@Override
			public void onTabSelect(int position) {
				viewPager.setCurrentItem(position);
				currentPosition = position;
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mSlidingTabLayout.setCurrentTab(position);
				currentPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The pager and the tab bar are each set explicitly, so both start on the first page
		// whether or not the page listener fires for this call.
		viewPager.setCurrentItem(0);
		mSlidingTabLayout.setCurrentTab(0);
	}

	/**
	 * Serves pages straight from mFragments; getItem hands back the stored instance each time
	 * instead of creating a new one.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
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
	}

	private class TabEntity implements CustomTabEntity {
		public String title;

		public TabEntity(String title) {
			this.title = title;
		}

		@Override
		public String getTabTitle() {
			return title;
		}

		@Override
		public int getTabSelectedIcon() {
			return 0;
		}

		@Override
		public int getTabUnselectedIcon() {
			return 0;
		}
	}

	// list 刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns refresh anything; any other result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 2 refreshes the examined page: if it is on screen it is reloaded in
			// place, otherwise the fragment at index 1 is reloaded and both the pager and the tab
			// bar switch to it.
			case 2:
				if (myPagerAdapter != null) {
					Fragment item = myPagerAdapter.getItem(currentPosition);
					if (item instanceof AlreadyExamineFragment) {
						((AlreadyExamineFragment) item).initView();
					} else {
						AlreadyExamineFragment sa = (AlreadyExamineFragment) myPagerAdapter.getItem(1);
						sa.initView();
						viewPager.setCurrentItem(1);
						mSlidingTabLayout.setCurrentTab(1);
					}
				}
				break;
			// After a leave request returns, the waiting page is reloaded and shown.
			// instantiateItem returns the fragment the FragmentManager already holds for that
			// position when one exists, so the refresh reaches the attached instance.
			case FINISH_RESULT_CODE:
				if (myPagerAdapter != null) {
					Fragment item = (Fragment) myPagerAdapter.instantiateItem(viewPager, currentPosition);
					if (item instanceof ExamineFragment) {
						((ExamineFragment) item).initView();
					} else {
						ExamineFragment sa = (ExamineFragment) myPagerAdapter.instantiateItem(viewPager, 0);
						sa.initView();
						viewPager.setCurrentItem(0);
						mSlidingTabLayout.setCurrentTab(0);

					}
				}
				break;
			default:
				break;
			}
		}
	}

}
