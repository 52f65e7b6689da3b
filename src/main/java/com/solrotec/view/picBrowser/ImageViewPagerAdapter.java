/*
 * Supplies one ZoomImageView per image URL to a ViewPager: each page shows the app icon until
 * ImageLoader loads the URL. The view itself is the page key, so isViewFromObject compares
 * identity, and destroyItem releases the image and removes the view from the container.
 */
package com.solrotec.view.picBrowser;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elmelia.callname.R;
import com.solrotec.utils.ImageLoader;
import com.solrotec.utils.Tools;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
	private List<String> paths;
	private Context context;
	private ImageLoader imageLoader;
	private ZoomImageView.OnSingleClickListener listener;

	public ImageViewPagerAdapter(Context activity, List<String> paths,
                                 ZoomImageView.OnSingleClickListener listener) {
		this.paths = paths;
		context = activity;
		this.listener = listener;
		imageLoader = new ImageLoader();
	}

	/**
	 * setList notifies the pager, while setData only swaps the list and leaves
	 * notifyDataSetChanged to the caller.
	 */
	public void setList(List<String> list) {
		paths = list;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ZoomImageView imageView = (ZoomImageView) object;
		imageView.destoryImage();
		imageView.removeCallbacks(null);
		container.removeView(imageView);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ZoomImageView imageView = new ZoomImageView(context, null);
		imageView.setImage(Tools.readBitmap(R.drawable.app_icon));
		String url = paths.get(position);
		// A null or empty URL keeps the placeholder icon.
		if (url != null && !"".equals(url)) {
			imageLoader.displayImage(url,imageView);
		}
		// Every page shares the listener passed in, so a tap on any image reaches the same
		// handler.
		imageView.setOnSingleClickListener(listener);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return paths == null ? 0 : paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setData(List<String> paths) {
		this.paths = paths;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
