/*
 * Describes one course-swap request. It pairs the requester's course before and after the swap
 * with the responder's course before and after, and adds the swap status, type, request message
 * and course name. Every member is a plain field with a getter and setter, and the class is
 * Serializable so a whole request can be passed as one object.
 */
package com.elmelia.bean.source;

import java.io.Serializable;

public class DaiHuanKeBean implements Serializable {

	/**
	 * The four IncludeClassBean fields form two before/after pairs: request_* for the side that
	 * asked for the swap and response_* for the side whose course is swapped. Nothing here checks
	 * that a pair is complete.
	 */
	private IncludeClassBean request_lesson_info_bef;// 申请人更换的课程信息（更换前）
	private IncludeClassBean request_lesson_info_aft;// 申请人更换的课程信息（更换后）
	private IncludeClassBean response_lesson_info_bef;// 响应人被更换课程信息（更换前）
	private IncludeClassBean response_lesson_info_aft;// 响应人被更换课程信息（更换后）

	/**
	 * change_status and change_type are bare ints, and the values they may take are not defined in
	 * this class.
	 */
	private int change_status;// 换课状态
	private String change_info;// 换课申请信息
	private int change_type;// 换课类型
	private String lesson_name;// 课程名称

	/**
	 * No-arg constructor: the object fields start as null and the ints as 0 until the setters fill
	 * them.
	 */
	public DaiHuanKeBean() {
	}

	/**
	 * 申请人更换的课程信息（更换前）。
	 */
	public IncludeClassBean getRequest_lesson_info_bef() {
		return request_lesson_info_bef;
	}

	public void setRequest_lesson_info_bef(
			IncludeClassBean request_lesson_info_bef) {
		this.request_lesson_info_bef = request_lesson_info_bef;
	}

	/**
	 * 申请人更换的课程信息（更换后）。
	 */
	public IncludeClassBean getRequest_lesson_info_aft() {
		return request_lesson_info_aft;
	}

	public void setRequest_lesson_info_aft(
			IncludeClassBean request_lesson_info_aft) {
		this.request_lesson_info_aft = request_lesson_info_aft;
	}

	/**
	 * 响应人被更换课程信息（更换前）。
	 */
	public IncludeClassBean getResponse_lesson_info_bef() {
		return response_lesson_info_bef;
	}

	public void setResponse_lesson_info_bef(
			IncludeClassBean response_lesson_info_bef) {
		this.response_lesson_info_bef = response_lesson_info_bef;
	}

	/**
	 * 响应人被更换课程信息（更换后）。
	 */
	public IncludeClassBean getResponse_lesson_info_aft() {
		return response_lesson_info_aft;
	}

	public void setResponse_lesson_info_aft(
			IncludeClassBean response_lesson_info_aft) {
		this.response_lesson_info_aft = response_lesson_info_aft;
	}

	/**
	 * 换课状态。
	 */
	public int getChange_status() {
		return change_status;
	}

	public void setChange_status(int change_status) {
		this.change_status = change_status;
	}

	/**
	 * 换课申请信息。
	 */
	public String getChange_info() {
		return change_info;
	}

	public void setChange_info(String change_info) {
		this.change_info = change_info;
	}

	/**
	 * 换课类型。
	 */
	public int getChange_type() {
		return change_type;
	}

	public void setChange_type(int change_type) {
		this.change_type = change_type;
	}

	/**
	 * 课程名称。
	 */
	public String getLesson_name() {
		return lesson_name;
	}

	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}

}
