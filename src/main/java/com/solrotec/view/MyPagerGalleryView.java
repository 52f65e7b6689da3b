package com.solrotec.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Banner gallery: one picture per page, turned automatically every switchTime ms, with a row of
 * dots for the current page and the page's caption shown in a text row.
 */
public class MyPagerGalleryView extends ViewPager {

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private MyOnItemClickListener myOnItemClickListener;
	private final Handler handler = new Handler();
	private ImageView[] dots;
	private TextView captionView;
	private String[] texts;
	private int focusedId;
	private int normalId;
	private int switchTime;

	private final Runnable switchTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, switchTime);
		}
	};

	public MyPagerGalleryView(Context context) {
		super(context);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.myOnItemClickListener = listener;
	}

	/**
	 * Fills the gallery with the pictures at urls and starts turning the pages.
	 *
	 * @param dotsLayout  row that gets one dot per picture
	 * @param textLayout  row that shows the current picture's text
	 * @param focusedId   drawable of the current page's dot
	 * @param normalId    drawable of the other dots
	 */
	public void start(Context context, String[] urls, String[] texts, int switchTime,
			LinearLayout dotsLayout, LinearLayout textLayout, int focusedId, int normalId) {
		this.texts = texts;
		this.switchTime = switchTime;
		this.focusedId = focusedId;
		this.normalId = normalId;

		final ImageView[] pages = new ImageView[urls.length];
		for (int i = 0; i < urls.length; i++) {
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (urls[i] != null && urls[i].length() > 0) {
				Picasso.with(context).load(urls[i]).into(page);
			}
			final int index = i;
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myOnItemClickListener != null) {
						myOnItemClickListener.onItemClick(index);
					}
				}
			});
			pages[i] = page;
		}

		if (dotsLayout != null) {
			dotsLayout.removeAllViews();
			dots = new ImageView[urls.length];
			for (int i = 0; i < urls.length; i++) {
				ImageView dot = new ImageView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(4, 0, 4, 0);
				dotsLayout.addView(dot, lp);
				dots[i] = dot;
			}
		}
		if (textLayout != null) {
			textLayout.removeAllViews();
			captionView = new TextView(context);
			captionView.setTextColor(0xffffffff);
			textLayout.addView(captionView);
		}

		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		clearOnPageChangeListeners();
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
		showPosition(0);

		handler.removeCallbacks(switchTask);
		handler.postDelayed(switchTask, switchTime);
	}

	private void showPosition(int position) {
		if (dots != null) {
			for (int i = 0; i < dots.length; i++) {
				dots[i].setImageResource(i == position ? focusedId : normalId);
			}
		}
		if (captionView != null && texts != null && position < texts.length) {
			captionView.setText(texts[position]);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(switchTask);
		super.onDetachedFromWindow();
	}
}
