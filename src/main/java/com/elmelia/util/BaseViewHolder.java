/*
 * Wraps one list row, tags the row with itself so the adapter can get it back, and caches views
 * looked up in the row by id.
 */
package com.elmelia.util;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one list row and caches the views looked up in it by id.
 */
public class BaseViewHolder {

	private final View convertView;
	private final SparseArray<View> views = new SparseArray<View>();

	public BaseViewHolder(View convertView) {
		this.convertView = convertView;
		// The tag set here is what BaseAdapter.getView reads back for a recycled row.
		convertView.setTag(this);
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findTheView(int viewId) {
		// A lookup that found nothing caches null, which reads back as a miss, so a missing id is
		// searched again on each call.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked; asking for the wrong view type throws ClassCastException where
		// the result is used.
		return (V) view;
	}

	public BaseViewHolder setTextViewText(int viewId, CharSequence text) {
		TextView textView = findTheView(viewId);
		textView.setText(text);
		// Returns this so several setters can be chained.
		return this;
	}
}
