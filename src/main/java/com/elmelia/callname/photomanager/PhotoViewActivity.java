/*
 * Shows photos full screen in a ViewPager, starting at a chosen page, with a "current/total"
 * counter that follows paging. startActivity passes the photos as a serializable list. onCreate
 * keeps only the entries with a non-empty path, so placeholder entries are dropped and the counter
 * counts real photos only.
 */
package com.elmelia.callname.photomanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.view.picBrowser.ImageViewPagerAdapter;
import com.solrotec.view.picBrowser.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：左右滑动翻页，单击关闭
 */
public class PhotoViewActivity extends FragmentActivity {

	private static final String EXTRA_POSITION = "position";
	private static final String EXTRA_PHOTOS = "photos";

	private TextView indexText;
	private List<String> paths;

	/**
	 * 打开看图页，从第 position 张开始
	 */
	public static void startActivity(Context context, int position, List<IPhoto> photos) {
		Intent intent = new Intent(context, PhotoViewActivity.class);
		intent.putExtra(EXTRA_POSITION, position);
		// Copied into an ArrayList so that the object given to putExtra is Serializable, whatever
		// List type the caller holds.
		intent.putExtra(EXTRA_PHOTOS, new ArrayList<IPhoto>(photos));
		// Starting an activity from a context that is not an Activity needs the new-task flag, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);
		indexText = (TextView) findViewById(R.id.photo_view_index);
		ViewPager viewPager = (ViewPager) findViewById(R.id.photo_view_pager);

		paths = new ArrayList<String>();
		List<IPhoto> photos = (List<IPhoto>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
		if (photos != null) {
			for (IPhoto photo : photos) {
				if (!TextUtils.isEmpty(photo.getPhotoPath())) {
					paths.add(photo.getPhotoPath());
				}
			}
		}
		viewPager.setAdapter(new ImageViewPagerAdapter(this, paths, new ZoomImageView.OnSingleClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		}));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
		// An out-of-range position falls back to the first page; this includes every position when
		// no paths are left.
		if (position < 0 || position >= paths.size()) {
			position = 0;
		}
		viewPager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		// Example: position 2 of 5 photos shows "3/5"; with no photos the counter stays blank.
		indexText.setText(paths.isEmpty() ? "" : (position + 1) + "/" + paths.size());
	}
}
