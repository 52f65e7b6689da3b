/*
 * Adds view recycling to list adapters. For a new row, getView gets the view and its holder from
 * the subclass hooks and stores the holder in the view's tag; a reused row reads the holder back.
 * Every call then passes the holder, item and position to bindViewDatas. Subclasses may read
 * listData directly.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewHolder 形式的列表 Adapter 基类：子类给出条目布局（buildConvertView）、
 * Holder（buildHolder）和数据绑定（bindViewDatas）。
 *
 * @param <T> 数据类型
 * @param <H> Holder 类型
 */
public abstract class AbstractHolderAdapter<T, H> extends BaseAdapter {

	protected Context context;
	protected List<T> listData;
	private final LayoutInflater layoutInflater;

	public AbstractHolderAdapter(Context context) {
		// Starts with an empty list, so the adapter shows no rows until setListData is called.
		this(context, new ArrayList<T>());
	}

	public AbstractHolderAdapter(Context context, List<T> listData) {
		this.context = context;
		this.listData = listData;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public abstract View buildConvertView(LayoutInflater layoutInflater);

	public abstract H buildHolder(View convertView);

	public abstract void bindViewDatas(H holder, T t, int position);

	public List<T> getListData() {
		return listData;
	}

	/**
	 * 替换数据并刷新；null 当作空列表
	 */
	public void setListData(List<T> listData) {
		this.listData = listData == null ? new ArrayList<T>() : listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, which the second constructor allows, counts as empty.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public T getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			convertView = buildConvertView(layoutInflater);
			holder = buildHolder(convertView);
			convertView.setTag(holder);
		} else {
			// The unchecked cast holds because each view built here gets its holder as its tag
			// when it is created.
			holder = (H) convertView.getTag();
		}
		bindViewDatas(holder, getItem(position), position);
		return convertView;
	}
}
