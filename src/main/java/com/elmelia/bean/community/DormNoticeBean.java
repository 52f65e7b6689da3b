/*
 * Holds one notice as six String fields, each set and read as given with no validation or
 * defaults.
 */
package com.elmelia.bean.community;

/**
 * 社区宿舍通知信息
 */
public class DormNoticeBean {

	private String lesson_date; //时间
	private String lesson_name;
	/**
	 * sign_date and lesson_date are separate strings with no date parsing or ordering check.
	 */
	private String sign_date;
	/**
	 * user_name and tuser_name are distinct fields; setting one leaves the other unchanged.
	 */
	private String user_name;
	/**
	 * type is free text; the class imposes no fixed set of values.
	 */
	private String type;
	private String tuser_name;//通知人
	public String getLesson_date() {
		return lesson_date;
	}
	public void setLesson_date(String lesson_date) {
		this.lesson_date = lesson_date;
	}
	public String getLesson_name() {
		return lesson_name;
	}
	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}
	public String getSign_date() {
		return sign_date;
	}
	public void setSign_date(String sign_date) {
		this.sign_date = sign_date;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTuser_name() {
		return tuser_name;
	}
	public void setTuser_name(String tuser_name) {
		this.tuser_name = tuser_name;
	}
	
}
