/*
 * Supplies item views to a wheel: an item count, a view for each index that may reuse convertView,
 * an empty-item view, and registration of data-set observers.
 */
package com.elmelia.widget.spineerwheellib.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewAdapter 用于滚轮视图，主要用于填充可使用的View
 */
public interface WheelViewAdapter {
	View getItem(int index, View convertView, ViewGroup parent);

	int getItemsCount();

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

}
