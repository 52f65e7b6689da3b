/*
 * Fills a list of group members, each row showing a round avatar and a user name. Rows are
 * recycled: getView inflates a row only when none is given, and keeps its ViewHolder in the view's
 * tag. The avatar comes from the user's picture URL through Picasso. When there is no URL, it is
 * generated from the user name.
 */
package com.elmelia.callname.msg.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.squareup.picasso.Picasso;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

/**
 * 群组详情
 */
public class GroupDetailAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0 rows, and getItem returns null.
	 */
	private List<UserBean> infoList = null;
	private Context context;
	/**
	 * Holds only the holder last bound in getView; it is reassigned on every call.
	 */
	private ViewHolder viewHolder;
	
	public GroupDetailAdapter(Context context , List<UserBean> infoList){
		this.context = context;
		this.infoList = infoList;
	}
	
	/**
	 * Swaps the backing list and asks the list view to redraw.
	 */
	public void setList(List<UserBean> infoList){
		this.infoList = infoList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return infoList != null ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if(infoList != null){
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
		
		// Any exception while inflating or binding is swallowed and convertView is still returned
		// as it stands.
		try {
			if(convertView == null){
				convertView = View.inflate(context, R.layout.activity_group_member_adapter, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				// A recycled row reuses its stored holder, which skips the findViewById lookups.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.updateView(position);
		} catch (Exception e) {
		}
		return convertView;
	}
	
	
	private class ViewHolder{
		private CircleImageView imageView;
		private TextView username;
		
		public ViewHolder(View convertView){
			initView(convertView);
		}
		
		private void initView(View convertView) {
			imageView = (CircleImageView) convertView.findViewById(R.id.circle_imageview);
			username = (TextView) convertView.findViewById(R.id.username);
		}

		public void updateView(int position){
			UserBean bean = infoList.get(position);
			username.setText(bean.getUserName());
			String picString = bean.getUserPic();
			// A null or empty picture URL falls back to a name-based image. Otherwise Picasso
			// shows drawable cn while loading and app_icon if the load fails.
			if(TextUtils.isEmpty(picString)){
				BaseActivity.setImageByName(context, imageView, bean.getUserName());
			}else{
				Picasso.with(context).load(bean.getUserPic()).placeholder(R.drawable.cn).error(R.drawable.app_icon).into(imageView);
			}
		}
	}
}
