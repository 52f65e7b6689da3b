/*
 * Lists lesson times, one row each, with the item label and its time range, and the classroom name
 * below. The constructor takes no list, so nothing shows until setList supplies one and notifies
 * the list view. getView inflates or reuses a row, keeps its holder in the view tag and binds the
 * lesson at that position.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.LessonTime;
import com.elmelia.callname.R;

import java.util.List;

public class TimeAdapter extends BaseAdapter{

	private ViewHolder viewHolder;
	
	private List<LessonTime> infoList = null;
	private Context context;

	public TimeAdapter(Context context) {
		 this.context = context;
	}

	public void setList(List<LessonTime> list) {
		this.infoList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
						R.layout.twice_time_adapter, null);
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
		
		TextView class_name;
		TextView class_adress;
		
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			class_name = (TextView) v.findViewById(R.id.class_name);
			class_adress = (TextView) v.findViewById(R.id.class_adress);
		}

		public void updateView(int position) {
			LessonTime lt = infoList.get(position);
			
			// Joins the item, two spaces, then the begin and end times with a hyphen. For item
			// "1", begin "08:00" and end "08:45", the text is "1  08:00-08:45".
			class_name.setText(lt.getItem()+"  "+lt.getBegin_time()+"-"+lt.getEnd_time());
			class_adress.setText(lt.getClassroom_name());
		}
	}
	
}
