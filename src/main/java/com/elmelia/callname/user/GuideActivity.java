/*
 * The pages are built from two arrays read at the same index, and the start button on the last
 * page uses this activity as its click handler. Calling finish after starting the login page keeps
 * the guide off the back stack.
 */
package com.elmelia.callname.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.utils.ToolsPreferences;

/**
 * 首次使用的引导页：滑动浏览几页介绍，最后一页"立即体验"记下已引导并进入登录
 */
public class GuideActivity extends FragmentActivity implements View.OnClickListener {

	private static final int[] PAGE_TEXTS = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};
	/**
	 * Holds one color per entry of PAGE_TEXTS; getCount uses PAGE_TEXTS.length, so a shorter color
	 * array would throw.
	 */
	private static final int[] PAGE_COLORS = {R.color.color_ff6900, R.color.color_2e2e2e, R.color.color_ff6900};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_viewpager);
		pager.setAdapter(new GuideAdapter());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_start) {
			ToolsPreferences.setPreferences(ToolsPreferences.KEY_ISGUIDE, true);
			startActivity(new Intent(this, StartLoginActivity.class));
			finish();
		}
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGE_TEXTS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide_page, container, false);
			page.setBackgroundColor(getResources().getColor(PAGE_COLORS[position]));
			((TextView) page.findViewById(R.id.guide_text)).setText(PAGE_TEXTS[position]);
			View start = page.findViewById(R.id.guide_start);
			// Example: with three texts, only position 2 shows the button; every other page hides
			// it.
			if (position == PAGE_TEXTS.length - 1) {
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(GuideActivity.this);
			} else {
				start.setVisibility(View.GONE);
			}
			// A PagerAdapter must add the page to the container itself; destroyItem removes it
			// again.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
