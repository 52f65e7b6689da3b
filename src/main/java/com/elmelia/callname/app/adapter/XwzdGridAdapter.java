/*
 * Grid adapter that shows each Building as an icon and a name. The list comes from the constructor
 * and can be replaced with setList. Rows are recycled through a holder stored in the view's tag,
 * and the icon is loaded with BaseActivity.setImageView from the building's icon value.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.Building;
import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

import java.util.List;

public class XwzdGridAdapter extends BaseAdapter{
	private List<Building> infoList = null;
	private Context context;
	private ViewHolder viewHolder;
	
	public XwzdGridAdapter(Context context,List<Building> list) {
		this.infoList = list;
		this.context = context;
	}
	
	public void setList(List<Building> infoList){
		this.infoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return infoList!=null?infoList.size():0;
	}

	@Override
	public Object getItem(int position) {
		if (infoList!=null) {
			return infoList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup praent) {
		try{
			if(convertView == null){
				// A new cell inflates the layout and keeps its holder as the tag, so recycled
				// cells skip the view lookups.
				convertView = View.inflate(context, R.layout.school_xwzd_adapter, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Exceptions thrown while binding are caught here, and the cell is returned as it
			// stands.
			viewHolder.updateView(position);
		}catch(Exception e){

		}
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView imageView;
		private TextView textView;
		
        public ViewHolder(View convertView) {
			initView(convertView);
		}

		private void initView(View convertView) {
			imageView = (ImageView) convertView.findViewById(R.id.app_icon);
			textView = (TextView) convertView.findViewById(R.id.app_name);
		}
		
		public void updateView(int position){
			Building bean = infoList.get(position);
			// Icon loading is left to BaseActivity.setImageView, and each bind overwrites any
			// image a recycled cell showed before.
			BaseActivity.setImageView(context, imageView, bean.getBuildingIcon());
			textView.setText(bean.getBuildingName());
		}
		
	}
}
