/*
 * Holds one score entry as plain mutable fields: a sender, a senderHead, a sourcePk, a desc text
 * and an integer score, each read and written through its getter and setter with no checks.
 */
package com.elmelia.bean.source;

import java.io.Serializable;

public class SourceScore implements Serializable{
	/**
	 * Declared explicitly so Java serialization does not derive a version number from the class
	 * shape; old streams still load after compatible field additions.
	 */
	private static final long serialVersionUID = 1L;
	private String sender;
	private String senderHead;
	private String sourcePk;
	private String desc;
	/**
	 * Defaults to 0 when never set.
	 */
	private int score;
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getSenderHead() {
		return senderHead;
	}
	public void setSenderHead(String senderHead) {
		this.senderHead = senderHead;
	}
	public String getSourcePk() {
		return sourcePk;
	}
	public void setSourcePk(String sourcePk) {
		this.sourcePk = sourcePk;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	
}
