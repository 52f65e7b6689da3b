/*
 * Lists classroom entries, one row each, showing the class name and the organization name. The
 * constructor takes no list, so the count stays zero until setList supplies one and notifies the
 * list view. getView inflates the row with the constructor's context only when no recycled view is
 * given. It keeps the holder in the view tag and binds the item at that position.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.ClassroomTeacherBean;
import com.elmelia.callname.R;

import java.util.List;

public class QueryRoomAdapter extends BaseAdapter{

	private ViewHolder viewHolder;
	
	private List<ClassroomTeacherBean> infoList = null;
	private Context context;

	public QueryRoomAdapter(Context context) {
		 this.context = context;
	}

	public void setList(List<ClassroomTeacherBean> list) {
		this.infoList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before any data arrives.
		return infoList != null ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if(infoList != null)
			return infoList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup praent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.adapter_query_room_laoyout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.updateView(position);
		} catch (Exception e) {
		}
		return convertView;
	}

	private class ViewHolder {
		
		TextView room_name;
		TextView room_adress;
		
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			room_name = (TextView) v.findViewById(R.id.room_name);
			room_adress = (TextView) v.findViewById(R.id.room_adress);
		}

		/**
		 * room_adress shows the item's org_name, not an address field.
		 */
		public void updateView(int position) {
			ClassroomTeacherBean b = infoList.get(position);
			
			room_name.setText(b.getClass_name());
			room_adress.setText(b.getOrg_name());
			
		}
	}
}
