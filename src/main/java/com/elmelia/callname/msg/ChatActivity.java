/*
 * Shows and sends the text messages of one chat conversation. initData reads the chat type and
 * peer id from the intent, loads the conversation of that type and binds its message list to
 * MessageAdapter. sendText builds a message for the same peer, sends it and refreshes that
 * adapter. Each sent message carries the sender's name and avatar url from preferences, which
 * getView reads back to label and draw each row, falling back to the sender id and a name-based
 * avatar.
 */
package com.elmelia.callname.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.mgr.DataMgr;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

/**
 * 聊天页面: the messages of one conversation (extra "chatType": 1 single chat with extra "userId"
 * and the title "userName", 2 group chat with extra "groupId", whose title button opens the
 * group's details), a text box and a send button. Sent messages carry the sender's name and
 * avatar as the attributes "user_name" and "user_header".
 */
public class ChatActivity extends BaseActivity {

	/**
	 * Values of the "chatType" extra; any value other than CHATTYPE_GROUP is handled as a single
	 * chat.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	private int chatType;
	/**
	 * Holds the group id in a group chat, else the peer's user id; used both to load the
	 * conversation and as the message receiver.
	 */
	private String toChatUsername;
	private EMConversation conversation;

	private ListView listView;
	private EditText mEditTextContent;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_chat);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.list);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A missing extra defaults to a single chat.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = getIntent().getStringExtra("groupId");
			setPageTitle(R.string.group_chat);
			setRightText(R.string.group_name);
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.GroupChat);
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
			String name = getIntent().getStringExtra("userName");
			// The title falls back from "userName" to the user id, then to an empty string when
			// both are missing.
			setPageTitle(name != null ? name : toChatUsername == null ? "" : toChatUsername);
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.Chat);
		}
		// The adapter keeps the very list the conversation returned, and the selection then jumps
		// to its last row.
		adapter = new MessageAdapter(conversation.getAllMessages());
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_send) {
			sendText(mEditTextContent.getText().toString());
		}
	}

	/**
	 * Sends a text message to this conversation; empty text sends nothing.
	 */
	private void sendText(String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Only group messages get a chat type set here; single-chat messages keep the type
		// createSendMessage gives them.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		UserBean me = DataMgr.getInstance().getLoginUser();
		// The sender is the logged-in user's key, or an empty string when no user or key is
		// stored.
		message.setFrom(me != null && me.getUserKey() != null ? me.getUserKey() : "");
		// These two attributes are what getView reads back for each row's name and avatar.
		message.setAttribute("user_name", ToolsPreferences.getPreferences("user_name", ""));
		message.setAttribute("user_header", ToolsPreferences.getPreferences("user_picture", ""));
		EMChatManager.getInstance().sendMessage(message);
		mEditTextContent.setText("");
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		// Only in a group chat does the right title button do anything.
		if (chatType == CHATTYPE_GROUP) {
			startActivity(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", toChatUsername));
		}
	}

	/**
	 * One row per message: avatar, sender name and text.
	 */
	private class MessageAdapter extends BaseAdapter {
		private final List<EMMessage> messages;

		MessageAdapter(List<EMMessage> messages) {
			this.messages = messages;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ChatActivity.this, R.layout.row_chat_message, null);
			}
			EMMessage message = getItem(position);
			// The name falls back to the sender id when a message has no "user_name" attribute.
			String name = message.getStringAttribute("user_name", message.getFrom());
			((TextView) convertView.findViewById(R.id.tv_userid)).setText(name);
			// Bodies other than text, such as images, show an empty text.
			String text = message.getBody() instanceof TextMessageBody
					? ((TextMessageBody) message.getBody()).getMessage() : "";
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(text);
			CircleImageView head = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
			String url = message.getStringAttribute("user_header", "");
			// An empty or missing "user_header" draws an avatar from the name instead of loading a
			// url.
			if (TextUtils.isEmpty(url)) {
				setImageByName(ChatActivity.this, head, name);
			} else {
				setImageView(ChatActivity.this, head, url);
			}
			return convertView;
		}
	}
}
