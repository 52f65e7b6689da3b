/*
 * Shows vote records, one row each, with the voter's avatar, the work date and weekday, the name,
 * the work time, the vote and the company name. The list starts empty and is set through setList,
 * which notifies the list view. getView inflates the row only when no recycled view is given,
 * keeps the holder as the view tag and binds the record at that position.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.VoteBean;
import com.elmelia.callname.R;
import com.solrotec.utils.DateUtil;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class VoteAdapter extends BaseAdapter{

	private ViewHolder viewHolder;
	
	private List<VoteBean> infoList = null;
	private Context context;

	public VoteAdapter(Context context) {
		 this.context = context;
	}

	public void setList(List<VoteBean> list) {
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
						R.layout.vote_adapter_layout, null);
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
		
		CircleImageView vote_image;
		TextView vote_date;
		TextView vote_user_name;
		TextView vote_time;
		TextView vote_content;
		TextView work_name;
		
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			vote_image = (CircleImageView) v.findViewById(R.id.vote_user_pic);
			vote_date = (TextView) v.findViewById(R.id.vote_date);
			vote_user_name = (TextView) v.findViewById(R.id.vote_user_name);
			vote_time = (TextView) v.findViewById(R.id.vote_time);
			vote_content = (TextView) v.findViewById(R.id.vote_content);
			work_name = (TextView) v.findViewById(R.id.work_name);
		}

		public void updateView(int position) {
			VoteBean vb = infoList.get(position);
			
			String url = vb.getUser_pic();
			// An empty or null picture address draws the avatar from the user's name; otherwise
			// the picture is loaded from the address.
			if (TextUtils.isEmpty(url)) {
				BaseActivity.setImageByName(context, vote_image, vb.getUser_name());
			}else{
				BaseActivity.setImageView(context, vote_image, vb.getUser_pic());//网络头像地址
			}
			// substring(5) drops the first five characters of the work date, and a string shorter
			// than five characters throws. The weekday is computed from the full date and added
			// after two spaces.
			vote_date.setText(vb.getWork_date().substring(5)+"  "+DateUtil.getWeek(vb.getWork_date()));
			vote_user_name.setText(vb.getUser_name());
			vote_time.setText(vb.getWork_time());
			vote_content.setText(vb.getUser_vote());
			// work_name shows the record's corp_name.
			work_name.setText(vb.getCorp_name());
		}
	}
	
}
