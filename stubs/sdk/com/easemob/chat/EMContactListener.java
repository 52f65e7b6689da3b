// Stand-in for Easemob chat SDK (not served): the contact events that the app listens for.
package com.easemob.chat;

public interface EMContactListener {
	/** A friend request from username, with its reason, to the user logged in to chat. */
	void onContactInvited(String username, String reason);
}
