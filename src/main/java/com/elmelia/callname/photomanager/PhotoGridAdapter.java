/*
 * Backs a photo grid from an ordered list of IPhoto items. A tile with an empty path shows its
 * drawable resource and never shows the minus button; any other tile is loaded by Picasso from a
 * URL or from a local file. setPhotoSize and setShowMinus change state that every bind reads, then
 * redraw the grid. Taps on a tile or on its minus button pass that tile's item and position to the
 * listeners set on the adapter.
 */
package com.elmelia.callname.photomanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmelia.callname.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格：显示已选的图片（路径）和"添加"图（资源 id），可显示删除按钮
 */
public class PhotoGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<IPhoto> mList = new ArrayList<IPhoto>();
	/**
	 * -1 means no size has been set; tiles then keep the layout's own size, and Picasso loads them
	 * without resizing.
	 */
	private int imgWith = -1;
	private int imgHeight = -1;
	private boolean showMinus = false;
	private OnPhotoClickListener photoClickListener;
	private OnPhotoMunisClickListener minusClickListener;

	public PhotoGridAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 每行 count 张的正方形，边长 = (屏幕宽 - padding) / count
	 */
	public void setPhotoSize(int count, int padding) {
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// Example: a 1080-pixel-wide screen with count 4 and padding 40 gives (1080 - 40) / 4 =
		// 260 pixels per side. count must be above zero, or the division throws.
		imgWith = (screenWidth - padding) / count;
		imgHeight = imgWith;
		notifyDataSetChanged();
	}

	public void setShowMinus(boolean showMinus) {
		this.showMinus = showMinus;
		notifyDataSetChanged();
	}

	public void setOnPhotoClickListener(OnPhotoClickListener listener) {
		photoClickListener = listener;
	}

	public void setOnMinusClickListener(OnPhotoMunisClickListener listener) {
		minusClickListener = listener;
	}

	public void add(IPhoto photo) {
		mList.add(photo);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		// A position outside the list is ignored, and no refresh is made.
		if (position >= 0 && position < mList.size()) {
			mList.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live list, not a copy, so direct changes appear in the grid only after
	 * notifyDataSetChanged.
	 */
	public List<IPhoto> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IPhoto getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoHolder holder;
		// Only new rows are inflated; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_grid_item, parent, false);
			holder = new PhotoHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		holder.bindData(mList.get(position), position);
		return convertView;
	}

	class PhotoHolder extends BaseHolder<IPhoto> {
		private ImageView image;
		private ImageView minus;

		@Override
		public void bindViews(View itemView) {
			image = (ImageView) itemView.findViewById(R.id.photo_grid_image);
			minus = (ImageView) itemView.findViewById(R.id.photo_grid_minus);
		}

		@Override
		public void bindData(final IPhoto photo, final int position) {
			// Re-applied on every bind so that tiles created before setPhotoSize still get the new
			// size.
			if (imgWith > 0) {
				ViewGroup.LayoutParams params = image.getLayoutParams();
				params.width = imgWith;
				params.height = imgHeight;
				image.setLayoutParams(params);
			}
			String path = photo.getPhotoPath();
			if (TextUtils.isEmpty(path)) {
				// "添加"图
				image.setImageResource(photo.getPhotoRes());
				minus.setVisibility(View.GONE);
			} else {
				// A path starting with "http" is loaded as a remote URL; anything else is loaded
				// as a local file path.
				RequestCreator creator = path.startsWith("http")
						? Picasso.with(mContext).load(path)
						: Picasso.with(mContext).load(new File(path));
				if (imgWith > 0) {
					creator.resize(imgWith, imgHeight).centerCrop();
				}
				creator.into(image);
				// Visibility is set in both branches because a recycled view keeps whatever
				// visibility its last item gave it.
				minus.setVisibility(showMinus ? View.VISIBLE : View.GONE);
			}
			// Listeners are replaced on every bind, so a recycled view reports the item and
			// position it shows now. The adapter's listener fields are read at click time, so a
			// listener set later still takes effect.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (photoClickListener != null) {
						photoClickListener.onItemClick(photo, position);
					}
				}
			});
			minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (minusClickListener != null) {
						minusClickListener.onItemClick(photo, position);
					}
				}
			});
		}
	}

	public interface OnPhotoClickListener {
		void onItemClick(IPhoto item, int position);
	}

	public interface OnPhotoMunisClickListener {
		void onItemClick(IPhoto item, int position);
	}
}
