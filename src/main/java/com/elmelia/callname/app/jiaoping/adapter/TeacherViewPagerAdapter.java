/*
 * Serves a fixed list of TeacherFragment pages to a ViewPager, each page's tab title taken from
 * its fragment.
 */
package com.elmelia.callname.app.jiaoping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elmelia.callname.app.jiaoping.fragment.TeacherFragment;

import java.util.ArrayList;

/**
 * One opinion tab per TeacherFragment, titled with the fragment's attribute name.
 */
public class TeacherViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * FragmentPagerAdapter keeps a created fragment under its position and calls getItem only for
     * positions not yet created, so this list must keep its order once pages exist.
     */
    private final ArrayList<TeacherFragment> fragments;

    /**
     * The list is kept by reference, not copied.
     */
    public TeacherViewPagerAdapter(FragmentManager fm, ArrayList<TeacherFragment> fragments) {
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
