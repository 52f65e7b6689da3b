/*
 * Holds one course record filled from JSON, with one getter and setter per field and no other
 * logic. Nothing is computed, validated or converted, so each field stays null, 0 or false until a
 * setter or a JSON mapper fills it. It implements Serializable but declares no serialVersionUID,
 * so the runtime derives one from the class shape, and adding or removing a field changes that id.
 */
package com.elmelia.bean.app;

import java.io.Serializable;

/**私教模块   fragment课程咨询界面----我的课程界面   传过来的对象  json数据  </BR>
 */
public class ClassErBean implements Serializable {

	private String lesson_item_pk;			//学期课程pk
	private String lesson_name;				//课程名称
	private String type_name;				//课程类型
	private String org_name;				//课程地点
	/**
	 * Both dates are raw strings. Nothing here parses them or checks that the start comes before
	 * the end, so any date handling is up to the caller.
	 */
	private String begin_in_date;				//课程开始时间
	private String end_in_date;				//课程结束时间
	private String teacher_name ;				//老师姓名
	private String teacher_object ;				//课程目标
	/**
	 * Count and credit arrive as strings, so arithmetic needs an explicit parse. A null or
	 * non-numeric value fails at that parse, not here.
	 */
	private String lesson_num;				//上课次数
	private String lesson_credit ;				//课程学分
	private String lesson_review ;				//课程总结
	private String lesson_pk;				//课程pk 用于收藏
	private String lesson_info;				//课程简介
	private String audit_info;				//课程观察点
	/**
	 * These status values are int codes whose meanings come from the data source. The setters
	 * accept any int, and the default 0 cannot be told apart from a supplied 0.
	 */
	private int lesson_status;				//课程状态(是否结束)
	private int join_status;				//报名状态(是否已经报名)
	private int is_by_week;					//是否按照星期设置
	/**
	 * Both boolean flags read false when the data leaves them out.
	 */
	private boolean is_control;				//是否控制（收藏控制）安卓用
	private boolean iscollect;				//是否收藏
	public String getLesson_name() {
		return lesson_name;
	}
	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getOrg_name() {
		return org_name;
	}
	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public String getLesson_item_pk() {
		return lesson_item_pk;
	}
	public void setLesson_item_pk(String lesson_item_pk) {
		this.lesson_item_pk = lesson_item_pk;
	}
	public String getLesson_pk() {
		return lesson_pk;
	}
	public void setLesson_pk(String lesson_pk) {
		this.lesson_pk = lesson_pk;
	}
	public int getLesson_status() {
		return lesson_status;
	}
	public void setLesson_status(int lesson_status) {
		this.lesson_status = lesson_status;
	}
	public int getJoin_status() {
		return join_status;
	}
	public void setJoin_status(int join_status) {
		this.join_status = join_status;
	}
	public String getBegin_in_date() {
		return begin_in_date;
	}
	public void setBegin_in_date(String begin_in_date) {
		this.begin_in_date = begin_in_date;
	}
	public String getEnd_in_date() {
		return end_in_date;
	}
	public void setEnd_in_date(String end_in_date) {
		this.end_in_date = end_in_date;
	}
	public String getTeacher_object() {
		return teacher_object;
	}
	public void setTeacher_object(String teacher_object) {
		this.teacher_object = teacher_object;
	}
	public String getLesson_credit() {
		return lesson_credit;
	}
	public void setLesson_credit(String lesson_credit) {
		this.lesson_credit = lesson_credit;
	}
	public boolean is_control() {
		return is_control;
	}
	public void setIs_control(boolean is_control) {
		this.is_control = is_control;
	}
	public String getLesson_num() {
		return lesson_num;
	}
	public void setLesson_num(String lesson_num) {
		this.lesson_num = lesson_num;
	}
	public String getLesson_info() {
		return lesson_info;
	}
	public void setLesson_info(String lesson_info) {
		this.lesson_info = lesson_info;
	}
	public String getAudit_info() {
		return audit_info;
	}
	public void setAudit_info(String audit_info) {
		this.audit_info = audit_info;
	}
	public int getIs_by_week() {
		return is_by_week;
	}
	public void setIs_by_week(int is_by_week) {
		this.is_by_week = is_by_week;
	}
	public String getLesson_review() {
		return lesson_review;
	}
	public void setLesson_review(String lesson_review) {
		this.lesson_review = lesson_review;
	}
	public boolean iscollect() {
		return iscollect;
	}
	public void setIscollect(boolean iscollect) {
		this.iscollect = iscollect;
	}

}
