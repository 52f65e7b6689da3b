/*
 * Hosts a two-page ViewPager of fragments under a CommonTabLayout whose tabs carry only titles.
 * initView builds the tab entries, then the fragments, then wires the pager. The tab layout and
 * the pager each listen to the other, so choosing a tab or swiping a page leaves both on the same
 * index. The pager adapter reads the shared mFragments and mTabTitles by position. When a launched
 * screen returns RESULT_OK, the page on screen is reloaded if it is the ABTEWaitFragment.
 */
package com.elmelia.callname.app.practice.abt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elmelia.callname.R;
import com.elmelia.util.AlUtils;
import com.elmelia.widget.tablayout.CommonTabLayout;
import com.elmelia.widget.tablayout.listener.CustomTabEntity;
import com.elmelia.widget.tablayout.listener.OnTabSelectListener;
import com.elmelia.widget.tablayout.utils.ViewFindUtils;

import java.util.ArrayList;

public class ABTEListActivity extends FragmentActivity {

    /**
     * Pages in pager order: index 0 is ABTEWaitFragment and index 1 is ABTEAlreadyFragment,
     * matching the order of mTabTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    /**
     * Filled in initTabLayout; its length must match mFragments, because getPageTitle indexes it
     * with pager positions.
     */
    private String[] mTabTitles;
    private View mDecorView;
    private CommonTabLayout mSlidingTabLayout;
    private ViewPager viewPager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abt_examine_list_activity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        // Clearing first means a second call rebuilds both lists instead of appending another set
        // of tabs and pages.
        mTabEntities.clear();
        mFragments.clear();
        mSlidingTabLayout = null;
        // Order matters: initTabLayout assigns mSlidingTabLayout and mDecorView, which
        // initViewPager then dereferences, so running them the other way round would throw a
        // NullPointerException.
        initTabLayout();
        initFragment();
        initViewPager();
        findViewById(R.id.abt_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragment() {
        mFragments.add(ABTEWaitFragment.getInstance());
        mFragments.add(ABTEAlreadyFragment.getInstance());
    }

    private void initTabLayout() {
        mTabTitles = new String[]{getString(R.string.wait_examine), getString(R.string.already_examine)};
        for (String mTabTitle : mTabTitles) {
            mTabEntities.add(new TabEntity(mTabTitle));
        }
        mSlidingTabLayout = (CommonTabLayout) findViewById(R.id.abt_sliding_tab);
        mSlidingTabLayout.setIndicatorColor(AlUtils.getResColor(R.color.background));
        mSlidingTabLayout.setTextSelectColor(AlUtils.getResColor(R.color.background));
        mSlidingTabLayout.setTextUnselectColor(AlUtils.getResColor(R.color.white));
        mSlidingTabLayout.setUnderlineColor(AlUtils.getResColor(R.color.color_2e2e2e));
        mSlidingTabLayout.setUnderlineHeight(1);
        mSlidingTabLayout.setTextsize(16);
        mSlidingTabLayout.setIconVisible(false);
        mDecorView = getWindow().getDecorView();
    }

    private void initViewPager() {
        viewPager = ViewFindUtils.find(mDecorView, R.id.abt_viewpager);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        // Tab data is set after the adapter, so the layout gets one CustomTabEntity per pager
        // page, two of each.
        mSlidingTabLayout.setTabData(mTabEntities);
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Choosing a tab moves the pager, and the page listener below echoes the index
                // back to the tab layout, keeping the two in step in both directions.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mSlidingTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both start at index 0, so the ABTEWaitFragment tab is the first one shown.
        viewPager.setCurrentItem(0);
        mSlidingTabLayout.setCurrentTab(0);

    }

    public void initData() {
    }


    /**
     * Serves pages straight from mFragments. FragmentPagerAdapter calls getItem only when the
     * FragmentManager holds no fragment for a position, so after the activity is recreated the
     * restored fragments are reused instead of the new list entries.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the pages untouched; requestCode is not checked,
        // so every launched screen's result is handled the same way.
        if (resultCode == RESULT_OK) {
            PagerAdapter adapter = viewPager.getAdapter();
            // Calling instantiateItem between startUpdate and finishUpdate returns the fragment
            // the adapter already holds for the current page, which may not be the entry in
            // mFragments.
            adapter.startUpdate(viewPager);
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            adapter.finishUpdate(viewPager);
            // Only the first page reloads; if the ABTEAlreadyFragment page is showing, nothing is
            // refreshed.
            if (fragment instanceof ABTEWaitFragment) {
                ABTEWaitFragment f = (ABTEWaitFragment) fragment;
                f.initData();
            }
        }
    }

    /**
     * A tab entry that holds only a title; both icon ids are 0, and initTabLayout hides icons with
     * setIconVisible(false).
     */
    private class TabEntity implements CustomTabEntity {
        public String title;

        TabEntity(String title) {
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
}
