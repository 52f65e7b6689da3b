/*
 * Builds a tab strip and a pager of topic categories loaded from the server. initialized schedules
 * the category request 100 ms later, and a successful result goes to initData. initData creates
 * the adapter, binds the tabs, and keeps the selected category's key and name in toppic_type and
 * toppic_name. setCurrentPager jumps to a category by key and falls back to the first tab.
 */
package com.elmelia.callname.community;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.elmelia.bean.community.SubjectBean;
import com.elmelia.callname.R;
import com.elmelia.callname.community.adapter.ToppicAdapter;
import com.elmelia.callname.community.channel.PagerSlidingTabStrip;
import com.elmelia.request.community.FindUserTopicTypeRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ToppicFragment extends BaseFragment{
	/**
	 * Key and name of the selected category; both stay empty until a non-empty list loads.
	 */
	public String toppic_type = "", toppic_name = "";
	/**
	 * Starts as an empty list and is replaced by the loaded categories; setCurrentPager searches
	 * it.
	 */
	private List<SubjectBean> content = new ArrayList<SubjectBean>();
	public ViewPager pager;
	public ToppicAdapter toppicAdapter;

	public static ToppicFragment getInstance() {
		ToppicFragment instance = new ToppicFragment();
		return instance;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.toppic_fragment;
	}

	@Override
	protected void setupView() {
		pager = (ViewPager) baseView.findViewById(R.id.pager);
	}

	private Handler handler;

	@Override
	public void initialized() {
		handler = new Handler();
		// Posted on a Handler made in initialized, so the request starts on that thread 100 ms
		// later.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				RequestListener listener = new RequestListener() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void successBack(Object object) {
						initData((List<SubjectBean>)object);
					}
					
					@Override
					public void failBack(Object object) {
						Tools.Toast(String.valueOf(object), false);
					}
				};
				FindUserTopicTypeRequest request = new FindUserTopicTypeRequest(getActivity(), listener);
				request.startRequest();
			}
		}, 100);
		
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initData(final List<SubjectBean> myToppicList) {
		// A null result leaves the pager without an adapter and the tabs unbound.
		if(myToppicList!=null){
			content = myToppicList;
			PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) baseView.findViewById(R.id.tabs);
			toppicAdapter = new ToppicAdapter(getChildFragmentManager(), myToppicList);

			pager.setAdapter(toppicAdapter);

			tabs.setViewPager(pager);
			// The first category counts as selected right after loading.
			if (myToppicList.size() > 0) {
				toppic_type = myToppicList.get(0).getPk_type();
				toppic_name = myToppicList.get(0).getType_name();
			}

			// Each page change copies that tab's key and name into the tracked fields.
			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if (myToppicList != null && myToppicList.size() > 0) {
						toppic_type = myToppicList.get(position).getPk_type();
						toppic_name = myToppicList.get(position).getType_name();
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
		}

	}

	/**
	 * Finds the first category whose key matches and shows it, e.g. keys [3, 7, 9] and "7" give
	 * page 1. An unknown key gives page 0, and an empty key changes nothing.
	 */
	public void setCurrentPager(String pk_type) {
		Tools.log("pk_"+pk_type);
		if(!TextUtils.isEmpty(pk_type)&&content!=null){
			int pos = 0;
			for(int i = 0;i<content.size();i++){
				SubjectBean bean = content.get(i);
				Tools.log(i+"gettpye"+bean.getPk_type());
				// ""+ turns the key into a string before comparing, so a null key compares as
				// "null".
				if(pk_type.equals(""+bean.getPk_type())){
					pos = i;
					break;
				}
			}
			pager.setCurrentItem(pos);
		}
	}

}
