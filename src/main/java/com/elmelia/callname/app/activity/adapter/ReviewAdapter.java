/*
 * Displays review entries, each row showing the reviewer's avatar, name, review time and text from
 * a ReViewBean. setList swaps the data and redraws. getView reuses convertView with its tagged
 * ViewHolder, so views are looked up once per inflated row.
 */
package com.elmelia.callname.app.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.ReViewBean;
import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {

	private Context context;
	private ViewHolder viewHolder;

	public ReviewAdapter(Context context) {
		super();
		this.context = context;
	}

	private List<ReViewBean> infoList = null;

	public void setList(List<ReViewBean> infoList) {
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
		// Any exception while inflating or binding is caught and ignored, and whatever convertView
		// holds at that point is returned.
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.review_adapter_laoyout, null);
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
		CircleImageView user_pic;
		TextView user_name;
		TextView review_time;
		TextView review_content;
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			this.user_pic = (CircleImageView)v.findViewById(R.id.user_pic);
			this.user_name = (TextView)v.findViewById(R.id.user_name);
			this.review_time = (TextView)v.findViewById(R.id.review_time);
			this.review_content = (TextView)v.findViewById(R.id.review_content);
		}

		public void updateView(int position) {
			// Assumes position is within infoList; getCount sets that bound for the list widget.
			final ReViewBean b = infoList.get(position);
			String pc = b.getUser_pic();
			// A non-empty picture URL is loaded into the avatar; otherwise an image is built from
			// the user's name.
			if(!TextUtils.isEmpty(pc)) {
				BaseActivity.setImageView(context, user_pic, pc);
			} else {
				BaseActivity.setImageByName(context,user_pic, b.getUser_name());
			}
			user_name.setText(b.getUser_name());
			review_time.setText(b.getReview_time());
			review_content.setText(b.getReview_none());
		}
	}

	

}
