/*
 * Holds one entry of a course-credit grade list: header strings for the report (dates, title,
 * report date, code) plus the course it covers and the credit earned. It has plain accessors and
 * no validation.
 */
package com.elmelia.bean.app;

/**
 * 课程学分mesession  gradeList  bean
 */
public class ReportBean {
	/**
	 * These four header fields are unparsed strings, and each reads null until set.
	 */
	private String begin_date;
	private String end_date;
	private String show_title;
	private String report_date;
	private String target_code;                    //成绩报告
	private String lesson_item_pk;                  //学期课程
	private String lesson_name;                    //课程名
	private String type_name;					   //课程类型名称	
	/**
	 * Credit is a double, so summing entries can show binary rounding; for example, 0.1 + 0.2
	 * gives 0.30000000000000004. Round the result or use BigDecimal before showing a total.
	 */
	private double user_credit;					   // 已修学分	
	public String getLesson_item_pk() {
		return lesson_item_pk;
	}
	public void setLesson_item_pk(String lesson_item_pk) {
		this.lesson_item_pk = lesson_item_pk;
	}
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
	public double getUser_credit() {
		return user_credit;
	}
	public void setUser_credit(double user_credit) {
		this.user_credit = user_credit;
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
	public String getShow_title() {
		return show_title;
	}
	public void setShow_title(String show_title) {
		this.show_title = show_title;
	}
	public String getReport_date() {
		return report_date;
	}
	public void setReport_date(String report_date) {
		this.report_date = report_date;
	}
	public String getTarget_code() {
		return target_code;
	}
	public void setTarget_code(String target_code) {
		this.target_code = target_code;
	}
	

}
