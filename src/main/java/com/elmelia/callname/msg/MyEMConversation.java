/*
 * Wraps a chat conversation and, when it is set, derives an avatar address (chathead) and a
 * nickname from attributes carried on its messages. Group chats take the first message with
 * "groupurl". One-to-one chats take "user_header" and "user_name" from the first message sent by
 * the other user, then fall back to "otherurl" and "othername" if no avatar was found. Chat rooms
 * yield neither value.
 */
package com.elmelia.callname.msg;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;

import java.util.List;

public class MyEMConversation {
	private EMConversation emConversation;
	private String chathead, nickname;

	public EMConversation getEMConversation() {
		return emConversation;
	}

	public void setEMConversation(EMConversation emConversation) {
		this.emConversation = emConversation;
		if (this.emConversation != null) {
			List<EMMessage> allMessage = this.emConversation.getAllMessages();
			if (allMessage != null && allMessage.size() != 0) {
				for (int i = 0; i < allMessage.size(); i++) {
					EMMessage m = allMessage.get(i);
					if (this.emConversation.getType() == EMConversationType.GroupChat) {
						String attr = m.getStringAttribute("groupurl", null);
						if (attr != null) {
							chathead = attr;
							break;
						}
					}else if(this.emConversation.getType() != EMConversationType.ChatRoom){
						// The loop stops at the first message from the peer even if it carries
						// neither attribute, so later peer messages are never checked.
						if(emConversation.getUserName() != null && emConversation.getUserName().equals(m.getFrom())){
							String attr = m.getStringAttribute("user_header", null);
							String attr2 = m.getStringAttribute("user_name", null);
							if (attr != null) {
								chathead = attr;
							}
							if (attr2 != null) {
								nickname = attr2;
							}
							break;
						}
					}
				}
				
				// In the fallback each non-null value overwrites the previous one, so the latest
				// message carrying the attribute wins; for group chats this loop sets nothing.
				if(chathead == null){
					
					for (int i = 0; i < allMessage.size(); i++) {
						if(this.emConversation.getType() != EMConversationType.GroupChat && this.emConversation.getType() != EMConversationType.ChatRoom){
							EMMessage m = allMessage.get(i);
							String attr = m.getStringAttribute("otherurl", null);
							String attr2 = m.getStringAttribute("othername", null);
							if (attr != null) {
								chathead = attr;
							}
							if (attr2 != null) {
								nickname = attr2;
							}
						}
					}
				}
				
			}
		}
	}
	
	public String getChathead() {
		return chathead;
	}
	public String getNickname() {
		return nickname;
	}

}
