/*
 * Hosts a two-page pager of activity review lists, one fragment per page, with a text tab above
 * each page. Tapping a tab moves the pager to it, and swiping selects a page. Both paths go
 * through changeTitle, which colors the chosen tab and shows its underline while dimming the
 * other.
 */
package com.elmelia.callname.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.FragmentAdapter;

import java.util.ArrayList;

public class AuditOtherActivity extends BaseActivity {
	private Context context;
	private ViewPager viewpager;
	private TextView wait_aduit,have_aduit;
	private View wait_aduit_view,have_aduit_view;
	private ArrayList<Fragment> fragmentList;
	private FragmentAdapter adapter;
	/**
	 * Pager positions; they must match the order in which fragments are added to fragmentList in
	 * initView.
	 */
	private static final int WAIT_ADUIT_FRAGMENT = 0;
	private static final int HAVE_ADUIT_FRAGMENT = 1;
	private Fragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.aduit_other_activity_layout);
		setPageTitle(R.string.hongdsp);
		setLeftBackground(R.drawable.zjt);
		context = this;
	}
	
	
	

	@Override
	public void initView() {
		wait_aduit = (TextView) findViewById(R.id.wait_aduit);
		// Tab clicks go to this activity's onClick override, which switches pages by view id.
		wait_aduit.setOnClickListener(this);
		
		have_aduit = (TextView) findViewById(R.id.have_aduit);
		have_aduit.setOnClickListener(this);

		
		wait_aduit_view =  findViewById(R.id.wait_aduit_view);
		have_aduit_view =  findViewById(R.id.have_aduit_view);
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		
		fragmentList.add(OtherWaitAduitFragment.getInstance());
		fragmentList.add(OtherHaveAduitFragment.getInstance());
		// The adapter is built from fragmentList, so a page index is also an index into that list.
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		viewpager.setAdapter(adapter);

		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						if (adapter != null) {
							fragment = adapter.getItem(arg0);
						}
						switch (arg0) {
						case WAIT_ADUIT_FRAGMENT:
							changeTitle(WAIT_ADUIT_FRAGMENT);
							break;
						case HAVE_ADUIT_FRAGMENT:
							changeTitle(HAVE_ADUIT_FRAGMENT);
							break;
						default:
							break;
						}

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						if (adapter != null) {
							fragment = adapter.getItem(arg0);
						}
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ids other than the two tabs fall to default and change nothing here.
		switch (v.getId()) {
		case R.id.wait_aduit:
			viewpager.setCurrentItem(WAIT_ADUIT_FRAGMENT);
			changeTitle(WAIT_ADUIT_FRAGMENT);
			break;
		case R.id.have_aduit:
			viewpager.setCurrentItem(HAVE_ADUIT_FRAGMENT);
			changeTitle(HAVE_ADUIT_FRAGMENT);

			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 改变当前标题
	 * @param Fragment_type
	 */
	private void changeTitle(int Fragment_type) {
		// Both tabs are set on every call, so the result depends only on the chosen index; an
		// unknown index leaves the tabs as they were.
		switch (Fragment_type) {
		case WAIT_ADUIT_FRAGMENT:
			wait_aduit.setTextColor(getResources().getColor(
						R.color.color_00c921));
			wait_aduit_view.setVisibility(View.VISIBLE);
			have_aduit.setTextColor(getResources().getColor(
					R.color.color_8b8b8b));
			have_aduit_view.setVisibility(View.INVISIBLE);
			break;
		case HAVE_ADUIT_FRAGMENT:
			wait_aduit.setTextColor(getResources().getColor(
					R.color.color_8b8b8b));
			wait_aduit_view.setVisibility(View.INVISIBLE);
			have_aduit.setTextColor(getResources().getColor(
					R.color.color_00c921));
			have_aduit_view.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {

	}




	@Override
	public void leftTitleButtonClick(View v) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View v) {

	}
}
