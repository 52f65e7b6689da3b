/*
 * Backs a list of per-day attendance records, one row each. The list lives in a field that setList
 * replaces and that getCount, getItem and the row binder read. getView inflates a row only when no
 * recycled view is given, keeps its holder in the view tag, and then binds the record at that
 * position. Each row shows the date with its weekday and one status label and color, chosen from
 * the record's flags.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.PraCountBean;
import com.elmelia.callname.R;
import com.solrotec.app.MobileApp;
import com.solrotec.utils.DateUtil;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class PraCountAdapter extends BaseAdapter{

	private ViewHolder viewHolder;
	
	private List<PraCountBean> infoList = null;
	private Context context;

	public PraCountAdapter(Context context,List<PraCountBean> list) {
		 this.infoList = list;
		 this.context = context;
	}

	/**
	 * Swaps in the new list and notifies observers so the attached list view asks again for the
	 * count and the rows; passing null makes the list show nothing.
	 */
	public void setList(List<PraCountBean> list) {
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
						R.layout.pratice_adapter, null);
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
		
		private CircleImageView status_img;
		private TextView status_txt;
		private TextView date_txt;
		
		 public ViewHolder(View convertView) {
			 initView(convertView);
		 }
	
		private void initView(View v) {
			date_txt = (TextView) v.findViewById(R.id.date_txt);
			status_txt = (TextView) v.findViewById(R.id.status_txt);
			status_img = (CircleImageView) v.findViewById(R.id.status_img);
		}

		@SuppressWarnings("deprecation")
		public void updateView(int position) {
			PraCountBean bean = infoList.get(position);
			String date = bean.getDate();
			String week = DateUtil.getWeek(date);
			// The row reads the date, one space, then the weekday that DateUtil.getWeek computes
			// from the same date string.
			date_txt.setText(date+" "+week);
			Resources r = context.getResources();
			// The flags are tested in order, and only the first that equals "1" is shown. A record
			// with late and leave_before both "1" takes the second branch and shows the
			// leave-early label. The late label is reached only when none of the earlier flags is
			// set.
			if(bean.getCommon().equals("1")){
				status_txt.setText(r.getString(R.string.tab_normal_1));
				status_img.setImageResource(R.color.color_82dd64);
			}else if(bean.getLate().equals("1") && bean.getLeave_before().equals("1")){
				status_txt.setText(r.getString(R.string.tab_leave_early_1));
				status_img.setImageResource(R.color.color_ff00ff);
			}else if(bean.getLeave_before().equals("1")){
				status_txt.setText(r.getString(R.string.tab_leave_early_1));
				status_img.setImageResource(R.color.color_ff00ff);
			}else if(bean.getAbsent().equals("1")){
				status_txt.setText(r.getString(R.string.queqin));
				status_img.setImageResource(R.color.color_ff0000);
			}else if(bean.getLeave().equals("1")){
				status_txt.setText(r.getString(R.string.please_vacation_1));
				status_img.setImageResource(R.color.color_ff3279);
			}else if(bean.getLate().equals("1")){
				status_txt.setText(r.getString(R.string.tab_late_1));
				status_img.setImageResource(R.color.color_f79c59);
			}
		}
	}
	
}
