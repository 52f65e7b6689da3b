/*
 * Binds a list of ActivityBean records to list rows. setList stores the list and triggers a
 * redraw, and getCount and getItem read that list. getView inflates a row whose ViewHolder fills
 * an image, a name, a department/creator line, a date range and a status text from the bean at
 * that position. When a bean has no usable picture URL, the image falls back to one of seven
 * bundled drawables chosen at random.
 */
package com.elmelia.callname.app.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityBean;
import com.elmelia.callname.R;
import com.squareup.picasso.Picasso;
import com.solrotec.utils.Tools;

import java.util.List;
import java.util.Random;

public class ActivityAdapter extends BaseAdapter {

	private Context context;
	private ViewHolder viewHolder;

	public ActivityAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Null until setList is called; getCount then reports 0, so no rows are requested.
	 */
	private List<ActivityBean> infoList = null;

	public void setList(List<ActivityBean> infoList) {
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
		try {
				convertView = View.inflate(context,
						R.layout.activity_adapter_laoyout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			viewHolder.updateView(position);
		} catch (Exception e) {
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView activity_image;
		TextView activity_name;
		TextView activity_partment;
		TextView activity_time;
		TextView activity_status;
		
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			this.activity_image = (ImageView)v.findViewById(R.id.activity_image);
			this.activity_name = (TextView)v.findViewById(R.id.activity_name);
			this.activity_partment = (TextView)v.findViewById(R.id.activity_partment);
			this.activity_time = (TextView)v.findViewById(R.id.activity_time);
			this.activity_status = (TextView)v.findViewById(R.id.activity_status);
			
		}

		public void updateView(int position) {
			final ActivityBean b = infoList.get(position);
			String pic_url = b.getIndex_pic();
			// A URL counts as missing when it is empty or equals the literal text "null". If the
			// download fails, Picasso shows mrhd_img1 instead.
			if(!TextUtils.isEmpty(pic_url) && !"null".equals(pic_url)) {
				Picasso.with(context).load(pic_url).error(R.drawable.mrhd_img1).into(activity_image);
			} else {
				// nextInt(7) yields 0 to 6, mapped with a shift: 0 shows mrhd_img_6, 1 shows
				// mrhd_img_0, and so on up to 6, which shows mrhd_img_5. The placeholder can
				// therefore differ each time the row is drawn.
				int index = new Random().nextInt(7);
				Tools.log("suiji shu: " + index);
				if(index == 0) {
					activity_image.setImageDrawable(context.getResources().getDrawable(R.drawable.mrhd_img_6));
				} else if(index == 1) {
					activity_image.setImageDrawable(context.getResources().getDrawable(R.drawable.mrhd_img_0));
				} else if(index == 2) {
					activity_image.setImageDrawable(context.getResources().getDrawable(R.drawable.mrhd_img_1));
				} else if(index == 3) {
					activity_image.setImageDrawable(context.getResources().getDrawable(R.drawable.mrhd_img_2));
				} else if(index == 4) {
					activity_image.setImageDrawable(context.getResources().getDrawable(R.drawable.mrhd_img_3));
				} else if(index == 5) {
					activity_image.setImageDrawable(context.getResources().getDrawable(R.drawable.mrhd_img_4));
				} else if(index == 6) {
					activity_image.setImageDrawable(context.getResources().getDrawable(R.drawable.mrhd_img_5));
				}
			}
			activity_name.setText(b.getRally_name());
			activity_partment.setText(b.getAnlaxy_rally_name() + "/" + b.getCreate_user());
			activity_time.setText(b.getBegin_date() +"至"+ b.getEnd_date());
			activity_status.setText(ActivityBean.getStatus(b.getRally_status()));
			
		}
	}

	

}
