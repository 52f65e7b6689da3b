/*
 * Fills a list of push messages, each row showing sender name, text, timestamp and an avatar. The
 * avatar's background depends on the message's "PushStatus" attribute. The adapter starts with no
 * list and shows 0 rows until setList supplies one. Rows are recycled through a ViewHolder stored
 * in the view's tag.
 */
package com.elmelia.callname.msg.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.utils.DateUtils;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.solrotec.view.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

public class MsgAdapter extends BaseAdapter {
	/**
	 * Null until setList is called.
	 */
	private ArrayList<EMMessage> infoList = null;
	private Context context;
	private ViewHolder viewHolder;
	
	public MsgAdapter(Context context){
		this.context = context;
	}
	
	public void setList(ArrayList<EMMessage> infoList){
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
		
		try {
			if(convertView == null){
				convertView = View.inflate(context, R.layout.pushmsg_adapter_laoyout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.updateView(position);
		} catch (Exception e) {
		}
		return convertView;
	}
	
	
	private class ViewHolder{
		CircleImageView avatar;
		TextView name;
		TextView time;
		TextView message;
		Drawable defaultAvatarBg;
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			avatar = (CircleImageView)v.findViewById(R.id.avatar);
			// Captured once, when the row is inflated and before any status-specific background is
			// applied, so a recycled row can be put back to it.
			defaultAvatarBg = avatar.getBackground();
			name = (TextView)v.findViewById(R.id.name);
			time = (TextView)v.findViewById(R.id.time);
			message = (TextView)v.findViewById(R.id.message);
		}

		
		public void updateView(int position) {
			EMMessage msg = infoList.get(position);
			TextMessageBody txtBody = (TextMessageBody)msg.getBody();
			message.setText(txtBody.getMessage());
			// The sender name comes from "user_name", with "通知" (notice) as the fallback.
			name.setText(msg.getStringAttribute("user_name", "通知"));
			// Unlike KktxAdapter, every row shows its own time.
			time.setText(DateUtils.getTimestampString(new Date(msg.getMsgTime())));
			
			// 按推送类型显示不同头像
			String pushStatus = msg.getStringAttribute("PushStatus", "");
			// Only these two codes set a special background. Any other status restores the
			// layout's original background.
			if(pushStatus.equals("00002")){
				avatar.setBackgroundResource(R.drawable.ggtz_push);
			}else if(pushStatus.equals("07001")){
				avatar.setBackgroundResource(R.drawable.dekt_push);
			}else{
				avatar.setBackgroundDrawable(defaultAvatarBg);
			}
		}
	}
}
