/*
 * Serves a fixed list of MyFragment pages to a ViewPager, each page's tab title taken from its
 * fragment.
 */
package com.elmelia.callname.app.jiaoping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elmelia.callname.app.jiaoping.fragment.MyFragment;

import java.util.ArrayList;

/**
 * One opinion tab per MyFragment, titled with the fragment's attribute name.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference; since FragmentPagerAdapter reuses a created fragment by position and asks
     * getItem only once per position, the order here must stay fixed.
     */
    private final ArrayList<MyFragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<MyFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
