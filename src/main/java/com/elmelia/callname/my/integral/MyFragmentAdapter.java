/*
 * Serves a fixed list of fragments to a ViewPager, with one title for each position taken from a
 * parallel array.
 */
package com.elmelia.callname.my.integral;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter{

    private String[] mTitle = new String[]{};
    private List<Fragment> mFragmentList;

    public MyFragmentAdapter(FragmentManager fm, String[] titleList, List<Fragment> fragmentList) {
        super(fm);
        mTitle = titleList;
        mFragmentList = fragmentList;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the title array gets an empty title, so the array may be
        // shorter than the fragment list.
        return position >= mTitle.length ? "" : mTitle[position];
    }
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }
    @Override
    public int getCount() {
        // The page count follows the fragment list, not the title array.
        return mFragmentList.size();
    }

}
