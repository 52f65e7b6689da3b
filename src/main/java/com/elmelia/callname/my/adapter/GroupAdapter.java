/*
 * Adapts a list of class beans to a ListView, one row per class showing its name.
 */
package com.elmelia.callname.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.user.ClassBean;
import com.elmelia.callname.R;

import java.util.List;

/**
 * 群聊列表: one row per class, showing the class name.
 */
public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<ClassBean> list;

	public GroupAdapter(Context context, List<ClassBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing; the ListView asks getItem and getView only
		// for positions below this count.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as is and only their name text is overwritten.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_group_list, null);
		}
		((TextView) convertView.findViewById(R.id.group_name)).setText(list.get(position).getClassName());
		return convertView;
	}
}
