/*
 * Supplies one TranscriptListFragmentChange page per ClassTypeBean, titled by type name and
 * created from type_pk. instantiateItem looks each fragment up by its type_pk tag, adds a new one
 * only when none exists, and attaches it. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page, and the tag lookup lets an existing fragment be
 * reused.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.elmelia.bean.app.ClassTypeBean;
import com.elmelia.callname.app.twiceclassroom.TranscriptListFragmentChange;
import com.solrotec.utils.Tools;

import java.util.List;

public class TranscriptItemAdapter extends FragmentPagerAdapter {

	/**
	 * This is the caller's list, held by reference; getCount and getPageTitle read it on each
	 * call.
	 */
	private List<ClassTypeBean> titles;
	private FragmentManager fm;

	public TranscriptItemAdapter(FragmentManager fm, List<ClassTypeBean> titles) {
		super(fm);
		this.titles = titles;
		this.fm = fm;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position).getType_name();
	}

	/**
	 * Reuses the fragment tagged with its type_pk, or builds and adds a new one.
	 * commitAllowingStateLoss does not throw if state was already saved.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 获取唯一标记
		String titleid = titles.get(position).getType_pk();
        Tools.log("话题题目：" + titleid + titles.get(position).getType_name());
		// The tag is type_pk, so two types with an equal pk share one fragment.
		Fragment fragment = fm.findFragmentByTag(titleid);
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		if (fragment == null) {
			fragment = getItem(position);
			fragmentTransaction.add(container.getId(), fragment, titleid);
		}
		// The attach call is needed when the lookup finds a fragment that was detached earlier; it
		// also runs for newly added ones.
		fragmentTransaction.attach(fragment);
		fragmentTransaction.commitAllowingStateLoss();
		return fragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		fragment = TranscriptListFragmentChange.newInstance(titles.get(position).getType_pk());
		return fragment;
	}

	@Override
	public int getCount() {
		// The titles list must be non-null, or this throws.
		return titles.size();
	}

	public void refreshFragment(String pk_type) {

	}

}
