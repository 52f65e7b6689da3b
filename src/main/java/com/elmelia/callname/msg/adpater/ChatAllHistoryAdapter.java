/*
 * Lists chat conversations, one row each with name, unread badge, last text message with its time,
 * and avatar. getView and the filter share getName, which picks the nickname, else the
 * conversation's user name, else an empty string. The shown rows live in the list ArrayAdapter was
 * built with, while allConversations keeps a private copy, so the filter can narrow the shown list
 * and later widen it again from the copy.
 */
package com.elmelia.callname.msg.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elmelia.callname.R;
import com.elmelia.callname.msg.MyEMConversation;
import com.elmelia.callname.utils.DateUtils;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会话列表: one row per conversation with avatar, name (nickname, else the conversation's user or
 * group id), last message, its time and the unread count. getFilter keeps the conversations whose
 * name contains the typed text.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<MyEMConversation> {

	/** Every conversation, kept apart from the shown (filtered) list. */
	private final List<MyEMConversation> allConversations;
	private ConversationFilter filter;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<MyEMConversation> objects) {
		super(context, textViewResourceId, objects);
		// Copied because clear() and addAll() in publishResults change the list passed to super;
		// without the copy a narrow filter would lose conversations for good.
		allConversations = new ArrayList<MyEMConversation>(objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_chat_history, null);
		}
		MyEMConversation item = getItem(position);
		EMConversation conversation = item.getEMConversation();
		String name = getName(item);
		((TextView) convertView.findViewById(R.id.name)).setText(name);

		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		int count = conversation.getUnreadMsgCount();
		// A count of 0 hides the badge with INVISIBLE, so the row keeps its layout; a count of 3
		// shows "3".
		if (count > 0) {
			unread.setText(String.valueOf(count));
			unread.setVisibility(View.VISIBLE);
		} else {
			unread.setVisibility(View.INVISIBLE);
		}

		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		// Checked first so an empty conversation never reaches all.get(size - 1); its message and
		// time show blank.
		if (conversation.getAllMsgCount() != 0) {
			List<EMMessage> all = conversation.getAllMessages();
			EMMessage last = all.get(all.size() - 1);
			message.setText(last.getBody() instanceof TextMessageBody
					? ((TextMessageBody) last.getBody()).getMessage() : "");
			time.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
		} else {
			message.setText("");
			time.setText("");
		}

		CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
		// With no chathead url, an avatar is drawn from the row name instead.
		if (TextUtils.isEmpty(item.getChathead())) {
			BaseActivity.setImageByName(getContext(), avatar, name);
		} else {
			BaseActivity.setImageView(getContext(), avatar, item.getChathead());
		}
		return convertView;
	}

	private static String getName(MyEMConversation item) {
		if (!TextUtils.isEmpty(item.getNickname())) {
			return item.getNickname();
		}
		String userName = item.getEMConversation().getUserName();
		return userName == null ? "" : userName;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ConversationFilter();
		}
		return filter;
	}

	private class ConversationFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<MyEMConversation> values = new ArrayList<MyEMConversation>();
			for (MyEMConversation item : allConversations) {
				// Matching is a case-sensitive substring test: typed "Ma" keeps "Math 1" but drops
				// "math 1"; empty or null text keeps every conversation.
				if (TextUtils.isEmpty(prefix) || getName(item).contains(prefix)) {
					values.add(item);
				}
			}
			FilterResults results = new FilterResults();
			results.values = values;
			results.count = values.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Turning off auto-notify stops clear() and addAll() from each redrawing the list; the
			// single notifyDataSetChanged afterwards redraws once and turns auto-notify back on.
			setNotifyOnChange(false);
			clear();
			addAll((List<MyEMConversation>) results.values);
			notifyDataSetChanged();
		}
	}
}
