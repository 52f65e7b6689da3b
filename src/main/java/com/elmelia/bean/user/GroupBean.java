/*
 * Describes a group by its id, name, image URL and info text, plus a list of UserBean members;
 * every field is null until its setter runs.
 */
package com.elmelia.bean.user;

import java.util.ArrayList;

/**
 * 功能：群组的bean
 * 
 */
public class GroupBean {
	private String groupId;
	private String groupname;
	/**
	 * The getter returns the same list the setter stored, not a copy, so changes made through
	 * either reference are shared.
	 */
	private ArrayList<UserBean> memberList;
	private String imageurl;
	private String groupInfo;
	
	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public ArrayList<UserBean> getMemberList() {
		return memberList;
	}

	public void setMemberList(ArrayList<UserBean> memberList) {
		this.memberList = memberList;
	}
	
	public String getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(String groupInfo) {
		this.groupInfo = groupInfo;
	}
	
	
}
