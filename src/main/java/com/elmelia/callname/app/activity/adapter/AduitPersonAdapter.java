/*
 * Lists users awaiting approval and lets the viewer approve or reject each one. Each row shows an
 * avatar, a name, a team and an audit state. For pending users, the agree and refuse labels send
 * an ActivityRallyJoinUserAudit request. On success the bean's status is updated in place, and
 * notifyDataSetChanged redraws the row in its decided state. Rows are recycled through the
 * ViewHolder kept in the view's tag.
 */
package com.elmelia.callname.app.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.activity.ActivityRallyJoinUserAudit;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class AduitPersonAdapter extends BaseAdapter {

	private Context context;
	private ViewHolder viewHolder;

	public AduitPersonAdapter(Context context) {
		super();
		this.context = context;
	}

	private List<UserBean> infoList = null;

	public void setList(List<UserBean> infoList) {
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
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.adapter_aduit_person_laoyout, null);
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
		CircleImageView circle_imageview;
		TextView username;
		TextView class_name;
		TextView agree_txt;
		TextView refuse_txt;
		/**
		 * Label text and colors from the layout, captured once so that a recycled row can be
		 * restored when it is bound to a pending user.
		 */
		CharSequence agree_default_text;
		ColorStateList agree_default_colors;
		
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			this.circle_imageview = (CircleImageView)v.findViewById(R.id.circle_imageview);
			this.username = (TextView)v.findViewById(R.id.username);
			this.class_name = (TextView)v.findViewById(R.id.class_name);
			this.agree_txt = (TextView)v.findViewById(R.id.agree_txt);
			this.refuse_txt = (TextView)v.findViewById(R.id.refuse_txt);
			this.agree_default_text = agree_txt.getText();
			this.agree_default_colors = agree_txt.getTextColors();
		}

		public void updateView(int position) {
			final UserBean b = infoList.get(position);
			String user_pic = b.getUserPic();
			// An empty picture URL falls back to an image generated from the user's name.
			if(TextUtils.isEmpty(user_pic)) {
				BaseActivity.setImageByName(context,circle_imageview,b.getUserName());
			} else {
				BaseActivity.setImageView(context, circle_imageview, user_pic);
			}
			username.setText(b.getUserName());
			class_name.setText(b.getTeamName());
			int status = b.getAudit_status();
			
			switch (status) {
			case 0://待审核
				// Restores the defaults because a recycled row may still show the approved or
				// rejected text and color of another user.
				agree_txt.setText(agree_default_text);
				agree_txt.setTextColor(agree_default_colors);
				refuse_txt.setVisibility(View.VISIBLE);
				agree_txt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						auditUser(1,b);
					}
				});
				refuse_txt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						auditUser(2,b);
						
					}
				});
				break;
			case 1://通过
				agree_txt.setText("已通过");
				// Listeners are cleared so that a decided user cannot be audited again from this
				// row.
				agree_txt.setOnClickListener(null);
				refuse_txt.setOnClickListener(null);
				agree_txt.setTextColor(context.getResources().getColor(R.color.color_00c921));
				refuse_txt.setVisibility(View.GONE);
				break;
			case 2://未通过
				agree_txt.setText("未通过");
				agree_txt.setOnClickListener(null);
				refuse_txt.setOnClickListener(null);
				agree_txt.setTextColor(context.getResources().getColor(R.color.red));
				refuse_txt.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
		
		/**
		 * i is the status sent to the server: 1 to approve, 2 to reject. It is written into the
		 * bean only on success; on failure nothing changes and the row stays pending. The request
		 * is keyed by the user's pk_anlaxy_rally_user.
		 */
		private void auditUser(final int i, final UserBean b) {
			RequestListener listener = new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					// Changing the bean and then notifying makes getView run again and pick case 1
					// or 2 for this user.
					b.setAudit_status(i);
					notifyDataSetChanged();
				}
				
				@Override
				public void failBack(Object object) {
					
				}
			};
			ActivityRallyJoinUserAudit request = new ActivityRallyJoinUserAudit(context,listener);
			request.setAudit_status(i);
			request.setPk_anlaxy_rally_user(b.getPk_anlaxy_rally_user());
			request.startRequest();
		}
	}

	

}
