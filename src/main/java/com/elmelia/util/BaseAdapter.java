/*
 * Base list adapter that inflates each row from one layout and gives the subclass a BaseViewHolder
 * to fill. Recycled rows get their holder back from the view's tag, which BaseViewHolder sets.
 */
package com.elmelia.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter over a list of beans: each row is inflated from one layout and handed to
 * fillViewData with its BaseViewHolder.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context mContext;
	/**
	 * May be null; getCount then reports 0.
	 */
	protected List<T> mBaseDatas;
	protected int layoutId;

	public BaseAdapter(Context context, List<T> data, int layoutId) {
		this.mContext = context;
		this.mBaseDatas = data;
		this.layoutId = layoutId;
	}

	public abstract void fillViewData(BaseViewHolder holder, int position);

	@Override
	public int getCount() {
		return mBaseDatas == null ? 0 : mBaseDatas.size();
	}

	@Override
	public T getItem(int position) {
		// Not guarded against a null list.
		return mBaseDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder;
		if (convertView == null) {
			// Not attached to parent here, because the list view adds the returned row itself.
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
			holder = new BaseViewHolder(convertView);
		} else {
			// The tag was set by the BaseViewHolder constructor when this row was inflated.
			holder = (BaseViewHolder) convertView.getTag();
		}
		// Called for new and recycled rows alike, so fillViewData must set every view it uses or
		// old values will show.
		fillViewData(holder, position);
		return convertView;
	}
}
