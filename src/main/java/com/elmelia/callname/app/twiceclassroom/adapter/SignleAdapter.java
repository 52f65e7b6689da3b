/*
 * Shows each ClassTypeBean's type name as a checkable row. updateView sets the check state twice:
 * first from checkpos, then again by comparing the row's type_pk with the preference stored under
 * "ClassTypeBean". The second comparison is what the row finally shows. Like the other adapters,
 * it treats a null list as empty, caches the holder in the view tag and swallows binding errors.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.elmelia.bean.app.ClassTypeBean;
import com.elmelia.callname.R;
import com.solrotec.utils.ToolsPreferences;

import java.util.List;

public class SignleAdapter extends BaseAdapter {

	private List<ClassTypeBean> infoList = null;
	private Context context;
	/**
	 * -1 matches no row. setCheckposition does not call notifyDataSetChanged, so a new value only
	 * shows when rows are next bound.
	 */
	private int checkpos = -1;
	private ViewHolder viewHolder;

	public SignleAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ClassTypeBean> infoList) {
		this.infoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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

	public void setCheckposition(int pos) {
		this.checkpos = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup praent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.choose_type_adapter, null);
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

		CheckedTextView check_textview;

		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			check_textview = (CheckedTextView) v
					.findViewById(R.id.check_textview);

		}

		public void updateView(int position) {
			ClassTypeBean cb = infoList.get(position);
			check_textview.setText(cb.getType_name());
			if (checkpos == position) {
				check_textview.setChecked(true);
			} else {
				check_textview.setChecked(false);
			}
			// 选择默认值
			String type_pk = ToolsPreferences.getPreferences("ClassTypeBean");
			// A null type_pk throws here. getView swallows the exception, so the row keeps its new
			// text and the check state set from checkpos.
			if (cb.getType_pk().equals(type_pk)) {
				check_textview.setChecked(true);
			} else {
				check_textview.setChecked(false);
			}
		}

	}

}
