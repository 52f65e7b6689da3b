/*
 * Serves an array to the wheel, each entry as a centered single-line TextView with the text
 * String.valueOf gives. Style settings are applied whenever a row view is made, so setters affect
 * rows built after the call; observers are held in a DataSetObservable.
 */
package com.elmelia.widget.spineerwheellib.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组适配器：每个条目显示为一行文字（String.valueOf）。
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context mContext;
	private final T[] mItems;
	private int mTextSize = 18;
	private int mTextColor = Color.BLACK;
	private Typeface mTypeface;
	private final DataSetObservable mObservable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	/**
	 * In sp.
	 */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	public void setTextColor(int textColor) {
		mTextColor = textColor;
	}

	public void setTextTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		// No bounds check; the wheel asks only for 0 to count - 1.
		view.setText(String.valueOf(mItems[index]));
		return view;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as zero items.
		return mItems == null ? 0 : mItems.length;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		// Same padding and text size as real rows, so blank rows keep their height.
		view.setText("");
		return view;
	}

	private TextView textView(View convertView) {
		// Reuses convertView only when it is a TextView; styling is reapplied either way.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		// 8dp in pixels, e.g. 16 at density 2.
		int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		view.setTextColor(mTextColor);
		if (mTypeface != null) {
			view.setTypeface(mTypeface);
		}
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
