/*
 * Lists members of an activity with their avatar, name, team and sign-in state. The state is
 * derived from the begin and end dates of each ActivitySignBean. setList replaces the data and
 * redraws, and getView recycles rows through the ViewHolder kept in the view tag.
 */
package com.elmelia.callname.app.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.ActivitySignBean;
import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class SignMemberAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder viewHolder;

	public SignMemberAdapter(Context context) {
		super();
		this.context = context;
	}

	private List<ActivitySignBean> infoList = null;

	public void setList(List<ActivitySignBean> infoList) {
		this.infoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infoList != null ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (infoList != null) {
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
		// Exceptions while inflating or binding are caught and ignored, and the current
		// convertView is returned.
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.two_class_member_adapter, null);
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
		private CircleImageView imageView;
		private TextView username;
		private TextView class_name;
		private TextView status_type;

		public ViewHolder(View convertView) {
			initView(convertView);
		}

		private void initView(View convertView) {
			imageView = (CircleImageView) convertView
					.findViewById(R.id.circle_imageview);
			username = (TextView) convertView.findViewById(R.id.username);
			class_name = (TextView) convertView.findViewById(R.id.class_name);
			status_type = (TextView) convertView.findViewById(R.id.status_type);

		}

		public void updateView(int position) {
			ActivitySignBean bean = infoList.get(position);
			username.setText(bean.getUser_name());
			class_name.setText(bean.getTeam_name());
			String url = bean.getUser_pic();
			// An empty picture URL switches to an image made from the member's name.
			if (TextUtils.isEmpty(url)) {
				BaseActivity.setImageByName(context, imageView,
						bean.getUser_name());
			} else {
				BaseActivity.setImageView(context, imageView, url);
			}
			
			// The state comes from which dates are filled: neither gives 未签到 in red, both give 已签退
			// in green, and only begin_date gives 已签到 in green. For example, a bean with
			// begin_date set and end_date empty fails the first two tests and lands in the third.
			String begin_date = bean.getBegin_date();
			String end_date = bean.getEnd_date();
			if(TextUtils.isEmpty(begin_date) && TextUtils.isEmpty(end_date)) {
				status_type.setText("未签到");
				status_type.setTextColor(context.getResources().getColor(R.color.red));
			} else if(!TextUtils.isEmpty(begin_date) && !TextUtils.isEmpty(end_date)) {
				status_type.setText("已签退");
				status_type.setTextColor(context.getResources().getColor(R.color.color_00c921));
			} else if(!TextUtils.isEmpty(begin_date)) {
				status_type.setText("已签到");
				status_type.setTextColor(context.getResources().getColor(R.color.color_00c921));
			}
		}
	}

}
