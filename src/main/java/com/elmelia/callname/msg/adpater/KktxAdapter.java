/*
 * Fills a list of chat text messages, each row showing a title, the message text and an optional
 * time header. Rows are recycled through a ViewHolder kept in the view's tag. updateView compares
 * each message's time with the message above it, so that time headers appear only between messages
 * that are far enough apart.
 */
package com.elmelia.callname.msg.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.utils.DateUtils;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.solrotec.app.MobileApp;

import java.util.Date;
import java.util.List;

public class KktxAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0 rows.
	 */
	private List<EMMessage> infoList = null;
	private Context context;
	private ViewHolder viewHolder;
	
	public KktxAdapter(Context context , List<EMMessage> infoList){
		this.infoList = infoList;
		this.context = context;
	}

	public void setList(List<EMMessage> infoList){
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
				// Inflates with the global application context rather than the context passed to
				// the constructor.
				convertView = View.inflate(MobileApp.globalContext, R.layout.kktx_adapter, null);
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
		private TextView kktx;
		private TextView title;
		TextView timestamp;
		
		public ViewHolder(View convertView){
			initView(convertView);
		}
		
		private void initView(View convertView) {
			kktx = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			title = (TextView) convertView.findViewById(R.id.title);
			timestamp= (TextView) convertView.findViewById(R.id.timestamp);
		}

		public void updateView(int position){
			EMMessage msg = infoList.get(position);
			// The cast assumes a text body. A non-text message throws here, and getView swallows
			// the exception.
			TextMessageBody body = (TextMessageBody)msg.getBody();
			// The title is the message's "user_name" attribute, with "通知" (notice) as the
			// fallback.
			title.setText(msg.getStringAttribute("user_name", "通知"));
			kktx.setText(body.getMessage());
			
			
			// The first row always shows its time, because it has no earlier message to compare
			// with.
			if (position == 0) {
				timestamp.setText(DateUtils.getTimestampString(new Date(msg.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			} else {
				// 两条消息时间离得如果稍长，显示时间
				EMMessage prevMessage = infoList.get(position - 1);
				// The time is hidden when DateUtils.isCloseEnough judges the two timestamps close.
				// Visibility is set in both branches because recycled rows keep whatever state
				// they had before.
				if (prevMessage != null && DateUtils.isCloseEnough(msg.getMsgTime(), prevMessage.getMsgTime())) {
					timestamp.setVisibility(View.GONE);
				} else {
					timestamp.setText(DateUtils.getTimestampString(new Date(msg.getMsgTime())));
					timestamp.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
