// Stand-in for Easemob chat SDK (not served): friend requests are only recorded in memory.
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();
	private final Map<String, String> requests = new LinkedHashMap<String, String>();

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	/** Records a friend request to username with its reason. */
	public synchronized void addContact(String username, String reason) {
		requests.put(username, reason);
	}
}
