/*
 * Shows who has signed in, who has not signed in and who has not signed out for the rally named by
 * the "pk_anlaxy_rally" intent extra. These are three pages of a pager with a text tab over each.
 * Every page is a SignMemberFragment built from the same rally key and a status code. Tab clicks
 * and page swipes both call changeTitle, which highlights the matching tab and underline and dims
 * the other two.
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
 *    签到情况
 */
public class LookSignMemberActivity extends BaseActivity {
	private ViewPager viewpager;
	private TextView have_sign_in,not_sign,have_sign_out;
	private View have_sign_in_view,not_sign_view,have_sign_out_view;
	private ArrayList<Fragment> fragmentList;
	private FragmentAdapter adapter;
	/**
	 * Pager positions, in the order fragments are added in initView; the status code each fragment
	 * gets is not its position.
	 */
	private static final int SIGN_IN_FRAGMENT = 0;// 已签到
	private static final int NOT_SIGN_FRAGMENT = 1;// 未签到
	private static final int SIGN_NOT_FRAGMENT = 2;// 未签退
	private Fragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_sign_people_layout);
		setPageTitle(R.string.qdck);
		setLeftBackground(R.drawable.zjt);
		
	}

	@Override
	public void initView() {
		have_sign_in = (TextView) findViewById(R.id.have_sign_in);
		// Each tab's clicks reach onClick below, which picks the page by view id.
		have_sign_in.setOnClickListener(this);
			
		not_sign = (TextView) findViewById(R.id.not_sign);
		not_sign.setOnClickListener(this);
		
		
		have_sign_out = (TextView) findViewById(R.id.have_sign_out);
		have_sign_out.setOnClickListener(this);
		
		have_sign_in_view =  findViewById(R.id.have_sign_in_view);
		not_sign_view =  findViewById(R.id.not_sign_view);
		have_sign_out_view = findViewById(R.id.have_sign_out_view);
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		
		// Position 0 gets status "1", position 1 gets "0" and position 2 gets "2", so moving a
		// page means moving its code with it.
		fragmentList.add(SignMemberFragment.getInstance(getIntent().getStringExtra("pk_anlaxy_rally"), "1"));
		fragmentList.add(SignMemberFragment.getInstance(getIntent().getStringExtra("pk_anlaxy_rally"), "0"));
		fragmentList.add(SignMemberFragment.getInstance(getIntent().getStringExtra("pk_anlaxy_rally"), "2"));
		
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						if (adapter != null) {
							fragment = adapter.getItem(arg0);
						}
						switch (arg0) {
						case SIGN_IN_FRAGMENT:
							changeTitle(SIGN_IN_FRAGMENT);
							break;
						case NOT_SIGN_FRAGMENT:
							changeTitle(NOT_SIGN_FRAGMENT);
							break;
						case SIGN_NOT_FRAGMENT:
							changeTitle(SIGN_NOT_FRAGMENT);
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
		switch (v.getId()) {
		case R.id.have_sign_in:
			viewpager.setCurrentItem(SIGN_IN_FRAGMENT);
			changeTitle(SIGN_IN_FRAGMENT);
			break;
		// The have_sign_out tab maps to SIGN_NOT_FRAGMENT, position 2; the case order here differs
		// from the pager order.
		case R.id.have_sign_out:
			viewpager.setCurrentItem(SIGN_NOT_FRAGMENT);
			changeTitle(SIGN_NOT_FRAGMENT);

			break;
		case R.id.not_sign:
			viewpager.setCurrentItem(NOT_SIGN_FRAGMENT);
			changeTitle(NOT_SIGN_FRAGMENT);

			break;
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
		
	}

	private void changeTitle(int Fragment_type) {
		// Every case sets all three tabs, so any earlier highlight is cleared; color_00c921 marks
		// the chosen tab and color_333333 the rest.
		switch (Fragment_type) {
		case SIGN_IN_FRAGMENT:
			have_sign_in.setTextColor(getResources().getColor(R.color.color_00c921));
			have_sign_in_view.setVisibility(View.VISIBLE);
			not_sign.setTextColor(getResources().getColor(R.color.color_333333));
			not_sign_view.setVisibility(View.INVISIBLE);
			have_sign_out.setTextColor(getResources().getColor(R.color.color_333333));
			have_sign_out_view.setVisibility(View.INVISIBLE);
			break;
		case NOT_SIGN_FRAGMENT:
			have_sign_in.setTextColor(getResources().getColor(R.color.color_333333));
			have_sign_in_view.setVisibility(View.INVISIBLE);
			not_sign.setTextColor(getResources().getColor(R.color.color_00c921));
			not_sign_view.setVisibility(View.VISIBLE);
			have_sign_out.setTextColor(getResources().getColor(R.color.color_333333));
			have_sign_out_view.setVisibility(View.INVISIBLE);
			break;
		case SIGN_NOT_FRAGMENT:
			have_sign_in.setTextColor(getResources().getColor(R.color.color_333333));
			have_sign_in_view.setVisibility(View.INVISIBLE);
			not_sign.setTextColor(getResources().getColor(R.color.color_333333));
			not_sign_view.setVisibility(View.INVISIBLE);
			have_sign_out.setTextColor(getResources().getColor(R.color.color_00c921));
			have_sign_out_view.setVisibility(View.VISIBLE);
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
