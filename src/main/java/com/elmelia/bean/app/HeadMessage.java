/*
 * Carries one comment message from JSON, with a fixed serialVersionUID so serialized copies keep
 * the same id while fields are added or removed. isNull is its only logic and tells whether the
 * message id and author are both present.
 */
package com.elmelia.bean.app;

import java.io.Serializable;

/**头像评论消息的json数据；静态变量是不进行序列化的
 */
public class HeadMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msgId;             //言论Id
	private String headTime;          //发表时间
	private String content;           //内容
	private String headUser;          //发表人
	private String userHead;          //发表人的头像地址
	private int goodNumber;           //赞赏的人数

	/**
	 * Returns true when either msgId or headUser is null or empty. The "".equals form cannot throw
	 * on null; for example, msgId "m1" with headUser "" gives true.
	 */
	public boolean isNull() {
		return msgId == null || headUser == null || "".equals(msgId) || "".equals(headUser);
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getHeadTime() {
		return headTime;
	}

	public void setHeadTime(String headTime) {
		this.headTime = headTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadUser() {
		return headUser;
	}

	public void setHeadUser(String headUser) {
		this.headUser = headUser;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public int getGoodNumber() {
		return goodNumber;
	}

	public void setGoodNumber(int goodNumber) {
		this.goodNumber = goodNumber;
	}
}
