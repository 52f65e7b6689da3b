// Stand-in for Easemob chat SDK (not served): friend requests kept in memory and handed to the contact
// listener when the invited user is the one logged in to chat (at once, or when they log in).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();
	/** Requests not yet handed on: {from, to, reason}. */
	private final List<String[]> requests = new ArrayList<String[]>();
	private EMContactListener listener;

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	/** Sends a friend request from the user logged in to chat to username, with its reason. */
	public synchronized void addContact(String username, String reason) {
		requests.add(new String[]{EMChatManager.getInstance().getCurrentUser(), username, reason});
		deliver();
	}

	public synchronized void setContactListener(EMContactListener listener) {
		this.listener = listener;
		deliver();
	}

	/** Hands each request to the user logged in to chat to the listener, once. */
	synchronized void deliver() {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (listener == null || me == null) {
			return;
		}
		for (Iterator<String[]> it = requests.iterator(); it.hasNext(); ) {
			String[] request = it.next();
			if (me.equals(request[1])) {
				it.remove();
				listener.onContactInvited(request[0], request[2]);
			}
		}
	}
}
