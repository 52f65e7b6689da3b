/*
 * Pages one ToppicListFragment per SubjectBean, each built for that subject's pk_type and added to
 * the FragmentManager under pk_type as its tag. instantiateItem reuses a tagged fragment when one
 * exists, and refreshFragment uses the same tag to reach a page and call its onRefresh.
 */
package com.elmelia.callname.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.elmelia.bean.community.SubjectBean;
import com.elmelia.callname.community.ToppicListFragment;
import com.solrotec.utils.Tools;

import java.util.List;

public class ToppicAdapter extends FragmentPagerAdapter {
    private List<SubjectBean> titles;
    private FragmentManager fm;

    public ToppicAdapter(FragmentManager fm,List<SubjectBean> titles) {
        super(fm);
        this.titles = titles;
        this.fm=fm;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getType_name();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String titleid=titles.get(position).getPk_type();
        Tools.log("话题题目："+titleid+titles.get(position).getType_name());
        Fragment fragment = fm.findFragmentByTag(titleid);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The tag is pk_type so that refreshFragment can look the page up later. A fragment is only
        // built and added when none carries that tag yet; otherwise the existing one is reattached.
        if (fragment == null) {
            fragment = getItem(position);
            fragmentTransaction.add(container.getId(),fragment,titleid);
        }
        fragmentTransaction.attach(fragment);
        // Commits even after the host has saved its state, in which case the change can be lost
        // when that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so after notifyDataSetChanged the pager calls
        // instantiateItem again for each page, which then reuses fragments by tag.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Reached only from instantiateItem when no fragment carries the tag, and builds a new
        // fragment on every call.
        ToppicListFragment newInstance = ToppicListFragment.newInstance(titles.get(position).getPk_type());
        return newInstance;
    }

    /**
     * 刷新某个界面
     * @param pk_type      点击的item id,标识
     */
    public void refreshFragment(String pk_type) {
        ToppicListFragment fragment=(ToppicListFragment) fm.findFragmentByTag(pk_type);
        // Does nothing for a subject whose page has not been instantiated yet.
        if(fragment!=null){
            fragment.onRefresh();
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
