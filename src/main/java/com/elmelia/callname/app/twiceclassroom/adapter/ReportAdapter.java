/*
 * Binds ReportBean items to rows showing a title, a secondary line and a signed score, coloured
 * red-or-green by sign through color_df3b47 and color_00c921. It uses the same pattern of a null
 * list meaning zero rows, a holder cached in the tag and swallowed binding errors. getString turns
 * the double score into text without trailing zeros before the sign is added.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.ReportBean;
import com.elmelia.callname.R;

import java.util.List;

public class ReportAdapter extends BaseAdapter {

	private List<ReportBean> infoList = null;
	private Context context;

	private ViewHolder viewHolder;

	public ReportAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ReportBean> infoList) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup praent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.report_adapter_laoyout, null);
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
		TextView class_time;
		TextView fenshu;

		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			class_name = (TextView) v.findViewById(R.id.class_name);
			class_time = (TextView) v.findViewById(R.id.class_time);
			fenshu = (TextView) v.findViewById(R.id.fenshu);
		}

		public void updateView(int position) {
			ReportBean bean = infoList.get(position);
			String title = bean.getLesson_name();
			// When the lesson name is null or empty, the row falls back to show_title.
			if (TextUtils.isEmpty(title)) {
				class_name.setText(bean.getShow_title());
			} else {
				class_name.setText(bean.getLesson_name());
			}
			
			String code = bean.getTarget_code();
			// A non-empty target code takes priority over the report date.
			if(TextUtils.isEmpty(code)){
				class_time.setText(bean.getReport_date());
			}else{
				class_time.setText(bean.getTarget_code());
			}
			
			double credit = bean.getUser_credit();
			// A negative value already carries its own minus sign from String.valueOf, so only
			// values of zero or more get a "+" prefix. For example, 0.0 becomes "+0".
			if (credit < 0) {
				fenshu.setText("" + getString(credit));
				fenshu.setTextColor(context.getResources().getColor(
						R.color.color_df3b47));
			} else {
				fenshu.setText("+" + getString(credit));
				fenshu.setTextColor(context.getResources().getColor(
						R.color.color_00c921));
			}

		}

	}
	
	/**
	 * Trims the trailing zeros, then a bare trailing dot. For example, 3.0 gives "3.0", then "3.",
	 * then "3"; 10.0 gives "10"; 2.5 is unchanged. The indexOf guard only runs the trims when a
	 * dot appears after the first character.
	 */
	private String getString(double d) {
		String str = String.valueOf(d);
		if (str.indexOf(".") > 0) {
			str = str.replaceAll("0+?$", "");//去掉多余的0
			str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return str;
	}
}
