/*
 * Binds a list of ClassErBean items to list rows, showing the lesson name, type and teacher,
 * organisation, and a status label beside a 30x30 solid-colour bitmap. setList swaps in the data
 * and the is_collected flag, then triggers a redraw. getView inflates or reuses a row, keeps its
 * ViewHolder in the view tag, and calls updateView for that position. The flag decides which field
 * drives the status: getLesson_status when true, getAudit_info when false. Any exception while
 * binding is swallowed, and the row view is returned as it stands.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.ClassErBean;
import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class MyClassAdapter extends BaseAdapter {
	private List<ClassErBean> infoList = null;
	private Context context;
	/**
	 * When true, rows show lesson status; when false, audit status. It changes only through
	 * setList, which also redraws.
	 */
	private boolean is_collected = false;
	/**
	 * Holds the holder of whichever row was bound last; each getView call overwrites it.
	 */
	private ViewHolder viewHolder;

	public MyClassAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ClassErBean> infoList, boolean is_collected) {
		this.infoList = infoList;
		this.is_collected = is_collected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before setList is first
		// called.
		return infoList != null ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (infoList != null)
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
						R.layout.two_class_adapter_layout, null);
				viewHolder = new ViewHolder(convertView);
				// The tag caches the holder so that recycled rows skip the findViewById lookups.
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

		private CircleImageView status;
		private TextView class_name;
		private TextView classname_teacher;
		private TextView partment;
		private TextView staus_name;

		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			status = (CircleImageView) v.findViewById(R.id.status);
			class_name = (TextView) v.findViewById(R.id.class_name);
			staus_name = (TextView) v.findViewById(R.id.status_name);
			classname_teacher = (TextView) v.findViewById(R.id.classname_teacher);
			partment = (TextView) v.findViewById(R.id.partment);
		}

		public void updateView(int position) {

			ClassErBean cb = infoList.get(position);
			int lesson_status = cb.getLesson_status();// 课程状态
			if (is_collected) {// 我的收藏
				// Only the values 0, 1 and 2 are handled. Any other value leaves the label and
				// bitmap a recycled row already had: a row last shown with status 1, rebound to
				// status 5, keeps status_2 and color_4289c8.
				if (lesson_status == 0) {
					staus_name.setText(R.string.status_1);
					status.setImageBitmap(Tools.createColorBitmap(context
							.getResources().getColor(R.color.color_00c921),
							30, 30));
				} else if (lesson_status == 1) {
					staus_name.setText(R.string.status_2);
					status.setImageBitmap(Tools.createColorBitmap(context
							.getResources().getColor(R.color.color_4289c8),
							30, 30));
				} else if (lesson_status == 2) {
					staus_name.setText(R.string.status_3);
					status.setImageBitmap(Tools.createColorBitmap(context
							.getResources().getColor(R.color.color_ff9600),
							30, 30));
				}
			} else {// 我的课程
				String auti_status = cb.getAudit_info();// 审核状态
				// The audit codes "0", "1" and "2" reuse the same three colours as the lesson
				// states. A null or any other code leaves the recycled row's previous status in
				// place.
				if (auti_status != null && "0".equals(auti_status)) {
					staus_name.setText(R.string.dsp);
					status.setImageBitmap(Tools.createColorBitmap(context
							.getResources().getColor(R.color.color_00c921),
							30, 30));

				} else if (auti_status != null && "1".equals(auti_status)) {
					staus_name.setText(R.string.ytg);
					status.setImageBitmap(Tools.createColorBitmap(context
							.getResources().getColor(R.color.color_4289c8), 30,
							30));

				} else if (auti_status != null && "2".equals(auti_status)) {
					staus_name.setText(R.string.wtg);
					status.setImageBitmap(Tools.createColorBitmap(context
							.getResources().getColor(R.color.color_ff9600), 30,
							30));

				}
			}
			class_name.setText(cb.getLesson_name());
			// The type and teacher names are joined by four spaces; a null from either getter
			// prints as "null".
			classname_teacher.setText(cb.getType_name() + "    " + cb.getTeacher_name());
			partment.setText(cb.getOrg_name());

		}
	}
}
