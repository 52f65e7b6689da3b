/*
 * Mutable holder of ten String fields, each exposed through a plain getter and setter pair with no
 * validation, conversion or defaults, so every field reads null until its setter runs.
 */
package com.elmelia.bean.app.practice;

public class PABTBean {

	private String pk_anlaxy_abt;
	private String pk_anlaxy_leave;
	/**
	 * Dates are kept as raw strings, so no format is checked and nothing ensures begin_date comes
	 * before end_date.
	 */
	private String begin_date;
	private String end_date;//结束日期
	private String note;//备注
	private String user_name;//请假人
	private String user_pic;//头像
	/**
	 * corp_name and lesson_date carry no inline note but behave the same: stored and returned
	 * exactly as given.
	 */
	private String corp_name;
	private String lesson_date;
	/**
	 * The field or is stored and returned unchanged like every other field.
	 */
	private String or;
	public String getCorp_name() {
		return corp_name;
	}
	public void setCorp_name(String corp_name) {
		this.corp_name = corp_name;
	}
	public String getPk_anlaxy_leave() {
		return pk_anlaxy_leave;
	}
	public void setPk_anlaxy_leave(String pk_anlaxy_leave) {
		this.pk_anlaxy_leave = pk_anlaxy_leave;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getBegin_date() {
		return begin_date;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getPk_anlaxy_abt() {
		return pk_anlaxy_abt;
	}
	public void setPk_anlaxy_abt(String pk_anlaxy_abt) {
		this.pk_anlaxy_abt = pk_anlaxy_abt;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public String getLesson_date() {
		return lesson_date;
	}
	public void setLesson_date(String lesson_date) {
		this.lesson_date = lesson_date;
	}
	public String getOr() {
		return or;
	}
	public void setOr(String or) {
		this.or = or;
	}
	
}
