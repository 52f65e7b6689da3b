/*
 * One contact row, with plain getters and setters that check nothing. PinyinComparator orders rows
 * by sortLetters, then by the pinyin of name.
 */
package com.elmelia.widget.contactsbarlib;

/**
 * 通讯录的一行：姓名、首字母（A-Z 或 #）、头像地址和用户主键。
 */
public class ContactSortModel {

	private String name;
	private String sortLetters;
	private String userIcon;
	private String userPk;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserPk() {
		return userPk;
	}

	public void setUserPk(String userPk) {
		this.userPk = userPk;
	}
}
