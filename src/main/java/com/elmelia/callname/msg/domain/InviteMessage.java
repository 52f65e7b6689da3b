package com.elmelia.callname.msg.domain;

/**
 * A friend request received: who sent it, the reason given and when (ms).
 */
public class InviteMessage {

	private String from;
	private String reason;
	private long time;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
