/*
 * Displays chat messages in a floating overlay list, using one shared row layout for every
 * message. getView reuses recycled rows through a ViewHolder kept in the view tag, loads each
 * avatar from the message's "user_header" attribute with Picasso, and, for text messages, fills
 * the row with the body converted to a Spannable with emoticons. The adapter keeps the caller's
 * list, so the owner changes that list and then calls notifyDataSetChanged. getItemViewType turns
 * message type, direction and call or robot-menu attributes into a numeric code.
 */
package com.elmelia.overlay;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.msg.domain.DemoHXSDKHelper;
import com.elmelia.callname.msg.domain.HXSDKHelper;
import com.elmelia.callname.utils.SmileUtils;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.squareup.picasso.Picasso;
import com.solrotec.view.CircleImageView;

import java.util.ArrayList;

public class FloatMessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
	private Context _con;

	/**
	 * The given list replaces the one created in the field initializer, so any later adds and
	 * clears by the owner are what this adapter shows.
	 */
	FloatMessageAdapter(Context context, ArrayList<EMMessage> msg) {
		this.inflater = LayoutInflater.from(context);
		this.messages = msg;
		this._con = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		// A position past the end gives null instead of throwing.
		if (messages != null && position < messages.size()) {
			return messages.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			// createViewByMessage ignores both of its arguments, so every message inflates
			// float_message.
			convertView = createViewByMessage(message, position);

			// Every message type fills the holder from the same layout.
			// Exceptions from the lookup or cast are swallowed and leave the field null.
			{
				try {

					holder.iv_userhead = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
					holder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					holder.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
				} catch (Exception e) {
				}
			}

			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置用户头像
		setUserAvatar(message, holder.iv_userhead);

		switch (message.getType()) {
		case TXT:
			// 文本消息
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			// SmileUtils builds a Spannable from the raw text, and BufferType.SPANNABLE keeps
			// those spans in the TextView.
			Spannable span = SmileUtils.getSmiledText(_con, (txtBody.getMessage()));
			// 设置内容
			holder.tv_chatcontent.setText(span, TextView.BufferType.SPANNABLE);
			break;

		}

		return convertView;
	}

	/**
	 * 获取item类型
	 */
	public int getItemViewType(int position) {
		// A null item, including a position past the end, gives -1.
		EMMessage message = getItem(position);
		if (message == null) {
			return -1;
		}
		if (message.getType() == EMMessage.Type.TXT) {
			// 语音通话类型
			if (message.getBooleanAttribute("is_voice_call", false)) {
				// The attributes are checked in order, so a text message marked as both a voice
				// and a video call counts as voice: 13 if received, 12 if sent.
				return message.direct == EMMessage.Direct.RECEIVE ? 13 : 12;
			} else if (message.getBooleanAttribute("is_video_call", false)) {
				// 视频通话类型
				return message.direct == EMMessage.Direct.RECEIVE ? 15 : 14;
			} else if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
				// A received robot-menu text message gives 17 and a sent one gives 16.
				return message.direct == EMMessage.Direct.RECEIVE ? 17 : 16;
			}
			// Plain text gives 0 if received and 1 if sent; the received code is not always the
			// odd one, since images give 5 and 2.
			return message.direct == EMMessage.Direct.RECEIVE ? 0 : 1;
		} else if (message.getType() == EMMessage.Type.IMAGE) {
			return message.direct == EMMessage.Direct.RECEIVE ? 5 : 2;

		} else if (message.getType() == EMMessage.Type.LOCATION) {
			return message.direct == EMMessage.Direct.RECEIVE ? 4 : 3;
		} else if (message.getType() == EMMessage.Type.VOICE) {
			return message.direct == EMMessage.Direct.RECEIVE ? 7 : 6;
		} else if (message.getType() == EMMessage.Type.VIDEO) {
			return message.direct == EMMessage.Direct.RECEIVE ? 9 : 8;
		} else if (message.getType() == EMMessage.Type.FILE) {
			return message.direct == EMMessage.Direct.RECEIVE ? 11 : 10;
		} else {
			return -1;// invalid
		}

	}

	private View createViewByMessage(EMMessage message, int position) {
		return inflater.inflate(R.layout.float_message, null);
	}

	/**
	 * The fields are filled once for each inflated row and reused for every message bound to that
	 * row.
	 */
	public static class ViewHolder {
		CircleImageView iv_userhead;
		TextView tv_chatcontent;
		TextView tv_userid;
	}

	/**
	 * 设置用户头像
	 */
	private void setUserAvatar(EMMessage message, ImageView imageView) {
		// 如果是发送的消息，直接显示用户头像
		if (message.direct == EMMessage.Direct.SEND) {
			// Both directions run identical steps, reading "user_header" with an empty default.
			String url = message.getStringAttribute("user_header", "");
			if (!TextUtils.isEmpty(url)) {
				// The placeholder stays visible until the download finishes.
				Picasso.with(_con).load(url).placeholder(R.drawable.default_avatar).into(imageView);
			} else {
				// Cancelling a pending load on this reused ImageView keeps an earlier message's
				// download from replacing the default avatar later.
				Picasso.with(_con).cancelRequest(imageView);
				imageView.setImageResource(R.drawable.default_avatar);
				imageView.setBackgroundResource(R.drawable.default_avatar);
			}
		} else {
			// 从传递过来的数据里取头像
			String url = message.getStringAttribute("user_header", "");
			if (!TextUtils.isEmpty(url)) {
				Picasso.with(_con).load(url).placeholder(R.drawable.default_avatar).into(imageView);
			} else {
				Picasso.with(_con).cancelRequest(imageView);
				imageView.setImageResource(R.drawable.default_avatar);
				imageView.setBackgroundResource(R.drawable.default_avatar);
			}

		}
	}

}
