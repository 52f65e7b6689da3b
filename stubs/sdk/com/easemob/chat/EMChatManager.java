// Stand-in for Easemob chat SDK (not served): the in-memory message store. sendMessage/saveMessage put a
// message in its conversation (a single chat is keyed by the other user, a group chat by the group id);
// conversations and unread counts are read back from there. login names the user this device chats as.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Logs this device in to chat as username and hands it its friend requests. */
	public void login(String username) {
		synchronized (this) {
			currentUser = username;
		}
		EMContactManager.getInstance().deliver();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Stores an outgoing message (there is no server to deliver it to). */
	public void sendMessage(EMMessage message) {
		message.direct = EMMessage.Direct.SEND;
		saveMessage(message);
	}

	/** Stores a message of either direction, e.g. one received by push. */
	public synchronized void saveMessage(EMMessage message) {
		String id = message.direct == EMMessage.Direct.RECEIVE && message.getChatType() == EMMessage.ChatType.Chat
				? message.getFrom() : message.getTo();
		getConversationByType(id, toConversationType(message.getChatType())).addMessage(message);
	}

	/** The conversation with this user or group; an empty one is made when there is none yet. */
	public synchronized EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
		String key = type.name() + "/" + username;
		EMConversation conversation = conversations.get(key);
		if (conversation == null) {
			conversation = new EMConversation(username, type);
			conversations.put(key, conversation);
		}
		return conversation;
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversations);
	}

	public synchronized List<EMConversation> getConversationsByType(EMConversation.EMConversationType type) {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation c : conversations.values()) {
			if (c.getType() == type && c.getAllMsgCount() > 0) {
				list.add(c);
			}
		}
		return list;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation c : conversations.values()) {
			count += c.getUnreadMsgCount();
		}
		return count;
	}

	private static EMConversation.EMConversationType toConversationType(EMMessage.ChatType chatType) {
		switch (chatType) {
			case GroupChat:
				return EMConversation.EMConversationType.GroupChat;
			case ChatRoom:
				return EMConversation.EMConversationType.ChatRoom;
			default:
				return EMConversation.EMConversationType.Chat;
		}
	}
}
