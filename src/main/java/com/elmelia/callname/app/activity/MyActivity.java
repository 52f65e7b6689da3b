/*
 * Shows the user's own activities in a three-page pager: those signed up for, those sent and those
 * collected, each page a fragment from its class's getInstance. Text tabs above the pager select a
 * page on tap. Tapping and swiping both call changeTitle, which colors the chosen tab and shows
 * its underline view while hiding the other two.
 */
package com.elmelia.callname.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.FragmentAdapter;

import java.util.ArrayList;

/**
 * 
 * 类描述：
 *    我的活动
 */
public class MyActivity extends BaseActivity{
	private ViewPager viewpager;
	private TextView my_sign_up,my_send,my_collected;
	private View sign_up_view,my_send_view,my_collected_view;
	private ArrayList<Fragment> fragmentList;
	private FragmentAdapter adapter;
	/**
	 * Pager positions; they follow the order in which fragments are added to fragmentList, which
	 * the adapter uses as its pages.
	 */
	private static final int SIGN_UP_FRAGMENT = 0;// 我报名的
	
	private static final int SEND_FRAGMENT = 1;// 我发送的
	
	private static final int COLLECTED_FRAGMENT = 2;// 我收藏的
	private Fragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.my_activity_layout);
		setPageTitle(R.string.wodehuodong);
		setLeftBackground(R.drawable.zjt);
		
	}

	@Override
	public void initView() {
		my_sign_up = (TextView) findViewById(R.id.my_sign_up);
		// All three tabs send clicks to onClick, which matches on view id.
		my_sign_up.setOnClickListener(this);
			
		my_send = (TextView) findViewById(R.id.my_send);
		my_send.setOnClickListener(this);
		
		my_collected = (TextView) findViewById(R.id.my_collected);
		my_collected.setOnClickListener(this);
		
		sign_up_view = findViewById(R.id.sign_up_view);
		my_send_view =  findViewById(R.id.my_send_view);
		my_collected_view = findViewById(R.id.my_collected_view);
		
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		
		// The order here fixes each fragment's page index: sign-up 0, sent 1, collected 2.
		fragmentList.add(ActivityMySignFragment.getInstance());
		fragmentList.add(ActivityMySendFragment.getInstance());
		fragmentList.add(ActivityMyCollectFragment.getInstance());
		
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						if (adapter != null) {
							fragment = adapter.getItem(arg0);
						}
						switch (arg0) {
						case SIGN_UP_FRAGMENT:
							changeTitle(SIGN_UP_FRAGMENT);
							break;
						case SEND_FRAGMENT:
							changeTitle(SEND_FRAGMENT);
							break;
						case COLLECTED_FRAGMENT:
							changeTitle(COLLECTED_FRAGMENT);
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
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The cases are listed in a different order from the pager, but each maps its tab id to
		// the matching position constant.
		switch (v.getId()) {
		case R.id.my_collected:
			viewpager.setCurrentItem(COLLECTED_FRAGMENT);
			changeTitle(COLLECTED_FRAGMENT);
			break;
		case R.id.my_send:
			viewpager.setCurrentItem(SEND_FRAGMENT);
			changeTitle(SEND_FRAGMENT);

			break;
		case R.id.my_sign_up:
			viewpager.setCurrentItem(SIGN_UP_FRAGMENT);
			changeTitle(SIGN_UP_FRAGMENT);

			break;
		default:
			break;
		}
	}

	private void changeTitle(int Fragment_type) {
		// All three tabs and underlines are reset on each call, so the chosen tab is the only one
		// colored color_00c921 with a visible underline; an index outside 0 to 2 changes nothing.
		switch (Fragment_type) {
		case SIGN_UP_FRAGMENT:
			my_sign_up.setTextColor(getResources().getColor(R.color.color_00c921));
			sign_up_view.setVisibility(View.VISIBLE);
			my_send.setTextColor(getResources().getColor(R.color.color_333333));
			my_send_view.setVisibility(View.INVISIBLE);
			my_collected.setTextColor(getResources().getColor(R.color.color_333333));
			my_collected_view.setVisibility(View.INVISIBLE);
			break;
		case SEND_FRAGMENT:
			my_sign_up.setTextColor(getResources().getColor(R.color.color_333333));
			sign_up_view.setVisibility(View.INVISIBLE);
			my_send.setTextColor(getResources().getColor(R.color.color_00c921));
			my_send_view.setVisibility(View.VISIBLE);
			my_collected.setTextColor(getResources().getColor(R.color.color_333333));
			my_collected_view.setVisibility(View.INVISIBLE);
			break;
		case COLLECTED_FRAGMENT:
			my_sign_up.setTextColor(getResources().getColor(R.color.color_333333));
			sign_up_view.setVisibility(View.INVISIBLE);
			my_send.setTextColor(getResources().getColor(R.color.color_333333));
			my_send_view.setVisibility(View.INVISIBLE);
			my_collected.setTextColor(getResources().getColor(R.color.color_00c921));
			my_collected_view.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void leftTitleButtonClick(View v) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View v) {

	}
}
