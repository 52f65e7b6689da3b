package com.elmelia.callname.msg.domain;

import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.elmelia.callname.msg.db.InviteMessgeDao;
import com.solrotec.app.MobileApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's chat helper: the contact list, keyed by easemob user name. It always holds the
 * "item_new_friends" entry, whose unread count is the badge of new friend requests. Each friend
 * request that the chat hands on is kept by InviteMessgeDao and raises that count.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	private final Map<String, User> contactList = new HashMap<String, User>();

	DemoHXSDKHelper() {
		contactList.put(NEW_FRIENDS_USERNAME, new User(NEW_FRIENDS_USERNAME));
		EMContactManager.getInstance().setContactListener(new EMContactListener() {
			@Override
			public void onContactInvited(String username, String reason) {
				InviteMessage msg = new InviteMessage();
				msg.setFrom(username);
				msg.setReason(reason);
				msg.setTime(System.currentTimeMillis());
				new InviteMessgeDao(MobileApp.globalContext).saveMessage(msg);
				User item = contactList.get(NEW_FRIENDS_USERNAME);
				item.setUnreadMsgCount(item.getUnreadMsgCount() + 1);
			}
		});
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	/**
	 * A robot menu message is a text message flagged with the "is_robot_menu" attribute.
	 */
	public boolean isRobotMenuMessage(EMMessage message) {
		return message.getBooleanAttribute("is_robot_menu", false);
	}
}
