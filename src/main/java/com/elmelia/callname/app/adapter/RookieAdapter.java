/*
 * Shows a checklist of items, one row each, with the item name, a read-only check box and a marker
 * for items not yet done. setList swaps the list and notifies the list view. getView reuses or
 * inflates a row, caches its holder in the tag and binds the item at that position.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmelia.bean.app.RookieItem;
import com.elmelia.callname.R;

import java.util.List;

public class RookieAdapter extends BaseAdapter{

	private ViewHolder viewHolder;
	
	private List<RookieItem> infoList = null;
	private Context context;

	public RookieAdapter(Context context,List<RookieItem> list) {
		 this.infoList = list;
		 this.context = context;
	}

	public void setList(List<RookieItem> list) {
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
						R.layout.adapter_rookie_item_laoyout, null);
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
		
		TextView rookie_txt;
		TextView is_no_oper;
		CheckBox check_rookie;
		
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			rookie_txt = (TextView) v.findViewById(R.id.rookie_txt);
			is_no_oper = (TextView) v.findViewById(R.id.is_no_oper);
			check_rookie = (CheckBox) v.findViewById(R.id.check_rookie);
			// The box is not clickable, so taps never toggle it. Its state comes only from the
			// item's is_ok value on each bind.
			check_rookie.setClickable(false);
		}

		public void updateView(int position) {
			RookieItem rk = infoList.get(position);
			
			// An is_required of 0 adds the optional suffix to the name; any other value shows the
			// bare name.
			if(rk.getIs_required() == 0){
				rookie_txt.setText(rk.getItem_name() + "（可选）");
			}else {
				rookie_txt.setText(rk.getItem_name());
			}
			// Any non-zero is_ok, such as 1 or 2, counts as done. The box is checked and the
			// marker is hidden with GONE, so it also gives up its space.
			if(rk.getIs_ok() == 0){//未操作
				check_rookie.setChecked(false);
				is_no_oper.setVisibility(View.VISIBLE);
			}else{
				check_rookie.setChecked(true);
				is_no_oper.setVisibility(View.GONE);
			}
		}
	}
	
}
