/*
 * Shows practice entries, one row each, with the name, the start-to-end span and a status label.
 * setList replaces the list and notifies the list view. getView reuses a tagged holder or inflates
 * a new row, and then the holder binds the item at that position.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.PracticeBean;
import com.elmelia.callname.R;
import com.solrotec.app.MobileApp;

import java.util.List;

public class PraticeAdapter extends BaseAdapter{

	private ViewHolder viewHolder;
	
	private List<PracticeBean> infoList = null;
	private Context context;

	public PraticeAdapter(Context context,List<PracticeBean> list) {
		 this.infoList = list;
		 this.context = context;
	}

	public void setList(List<PracticeBean> list) {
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
				convertView = View.inflate(MobileApp.globalContext,
						R.layout.pratice_adapter_layout, null);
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
		
		TextView detail_txt;
		TextView date_txt;
		TextView pratice_status;
		ColorStateList defaultStatusColors;
		
		public ViewHolder(View v) {
				initView(v);
		}

		private void initView(View v) {
			detail_txt = (TextView) v.findViewById(R.id.detail_txt);
			date_txt = (TextView) v.findViewById(R.id.date_txt);
			pratice_status = (TextView) v.findViewById(R.id.pratice_status);
			// The layout's own text colors are saved once per row. A recycled row that showed the
			// color_ff9600 status can then be put back to them.
			defaultStatusColors = pratice_status.getTextColors();
		}

		public void updateView(int position) {
			PracticeBean b = infoList.get(position);
			// A null item leaves the row's views as they were.
			if(b != null){
				detail_txt.setText(b.getPractice_name());
				// Only the first ten characters of each time are kept, joined by " ~ "; both
				// values need at least ten characters.
				date_txt.setText(b.getStarttime().substring(0, 10) + " ~ " + b.getEndtime().substring(0, 10));
				// A status of "1" gets the jinxzhong string in color_ff9600. Any other value gets
				// the alreaddone string and the saved default colors.
				if(b.getStatus().equals("1")){
					pratice_status.setText(context.getResources().getString(R.string.jinxzhong));
					pratice_status.setTextColor(context.getResources().getColor(R.color.color_ff9600));
				}else{
					pratice_status.setText(context.getResources().getString(R.string.alreaddone));
					pratice_status.setTextColor(defaultStatusColors);
				}
			}
		}
	}
	
}
