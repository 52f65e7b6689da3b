package com.elmelia.callname.msg.domain;

/**
 * An entry of the chat contact list: a user (or a fixed item such as "item_new_friends") and its
 * count of unread messages.
 */
public class User {

	private String username;
	private int unreadMsgCount;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
