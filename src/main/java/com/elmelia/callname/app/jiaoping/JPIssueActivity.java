/*
 * Builds a four-tab pager of opinion categories. initData creates one JPIssueBean per category and
 * turns each into a tab title and a JPIssueFragment. It hands both to MyFragmentAdapter and binds
 * the pager to the TabLayout; it relies on mTab and mVp already being assigned by initView. After
 * the tab bar is laid out, setIndicator reaches into the TabLayout's tab strip by reflection. It
 * gives every tab an equal width, with side margins sized to the longest title.
 */
package com.elmelia.callname.app.jiaoping;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elmelia.bean.app.jiaoping.JPIssueBean;
import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JPIssueActivity extends BaseActivity {
    private TabLayout mTab;
    private ViewPager mVp;

    private String[] titles;
    private List<JPIssueBean> mDatas = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyFragmentAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_jp_issue_layout);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("意见评价");
    }

    @Override
    public void initView() {
        mTab = (TabLayout) findViewById(R.id.jp_issue_tab);
        mVp = (ViewPager) findViewById(R.id.jp_issue_vp);
    }

    @Override
    public void initData() {
        // Each entry pairs a fixed key, later sent by its fragment as pk, with the tab label. List
        // order is tab order.
        mDatas.add(new JPIssueBean("qazws111xedcd", "学校意见"));
        mDatas.add(new JPIssueBean("ajksd222faskh", "专家意见"));
        mDatas.add(new JPIssueBean("asdfl333jasdf", "同行意见"));
        mDatas.add(new JPIssueBean("asdui444fdfsh", "学生意见"));

        // titles and fragmentList are filled in the same loop, so index i of each refers to the
        // same category, which MyFragmentAdapter depends on.
        titles = new String[mDatas.size()];
        for (int i = 0; i < mDatas.size(); i++) {
            JPIssueBean bean = mDatas.get(i);
            titles[i] = bean.getName();
            JPIssueFragment fragment = JPIssueFragment.getInstance(bean);
            fragmentList.add(fragment);
        }
        mPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), titles, fragmentList);

        mVp.setAdapter(mPagerAdapter);
        // A limit of 5 exceeds the four pages, so every fragment stays attached once created
        // instead of being rebuilt as the user swipes.
        mVp.setOffscreenPageLimit(5);
        mTab.setupWithViewPager(mVp);

        final String[] finalTitles = titles;
        // Posting defers the call until after layout, when tabs.getWidth() is known. Called
        // directly here, the width would be 0 and every margin would come out 0.
        mTab.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTab, finalTitles, 20);
            }
        });
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    public class MyFragmentAdapter extends FragmentPagerAdapter {
        private String[] mTitle = new String[0];
        private List<Fragment> mFragmentList;

        public MyFragmentAdapter(FragmentManager fm, String[] titleList, List<Fragment> fragmentList) {
            super(fm);
            this.mTitle = titleList;
            this.mFragmentList = fragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position past the titles array gets an empty title, while getCount follows the
            // fragment list.
            if (position >= mTitle.length) {
                return "";
            } else {
                return mTitle[position];
            }
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return this.mFragmentList.size();
        }
    }


    /**
     * 重新设置指示器下划线长度 ---> matchWidth
     * 在 TabLayout.post(Runnable) 方法中调用
     */
    public void setIndicator(TabLayout tabs, String[] titles, int textSize) {
        if (titles == null || titles.length == 0) {
            return;
        }
        // Only a strictly longer title replaces temp, so among equal lengths, as with the four
        // titles here, the first one is used.
        String temp = titles[0];
        for (int i = 1; i < titles.length; i++) {
            if (titles[i].length() > temp.length()) {
                temp = titles[i];
            }
        }
        if (TextUtils.isEmpty(temp)) {
            return;
        }
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField looks only at the exact runtime class. A TabLayout subclass, or one
            // without a field named mTabStrip, ends the method with no change.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (tabStrip == null) {
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (llTab == null) {
            return;
        }

        TextPaint paint = new TextPaint();
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        paint.setTextSize(applyDimension);
        // This is each tab's share of the bar. For example, a 1080 px bar with 4 tabs gives 270; a
        // longest title measuring 80 px at 20 sp gives margin (270 - 80) / 2 = 95 on each side. A
        // title wider than its share gives margin 0.
        int width = tabs.getWidth() / tabs.getTabCount();
        int margin;
        int measureText = (int) paint.measureText(temp);
        if (width - measureText < 0) {
            margin = 0;
        } else {
            margin = (width - measureText) / 2;
        }

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally, and the margins then narrow each tab
            // view to about the width of the longest title.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = margin;
            params.rightMargin = margin;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
