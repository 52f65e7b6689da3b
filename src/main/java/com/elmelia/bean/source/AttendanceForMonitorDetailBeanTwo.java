/*
 * Holds one attendance detail row: a record key, a course date, user and course keys, and five
 * attendance flags (absent, late, leave, common, leave_before) kept as int fields rather than
 * boolean, with plain getters and setters and no logic between them.
 */
package com.elmelia.bean.source;

public class AttendanceForMonitorDetailBeanTwo {

	private String item_pk;// 主键
	/**
	 * The flag fields are ints with no range check, so callers decide which values mean set and
	 * unset.
	 */
	private int absent;// 是否缺勤
	private int late;// 是否迟到
	private int leave;
	private int common;// 是否常规
	private int leave_before;
	private String record_date;// 课程时间
	private String pk_user;// 用户主键
	private String pk_lesson;// 课程主键

	public String getItem_pk() {
		return item_pk;
	}

	public void setItem_pk(String item_pk) {
		this.item_pk = item_pk;
	}

	public int getAbsent() {
		return absent;
	}

	public void setAbsent(int absent) {
		this.absent = absent;
	}

	public int getLate() {
		return late;
	}

	public void setLate(int late) {
		this.late = late;
	}

	public int getLeave() {
		return leave;
	}

	public void setLeave(int leave) {
		this.leave = leave;
	}

	public int getCommon() {
		return common;
	}

	public void setCommon(int common) {
		this.common = common;
	}

	public int getLeave_before() {
		return leave_before;
	}

	public void setLeave_before(int leave_before) {
		this.leave_before = leave_before;
	}

	/**
	 * 课程时间。
	 */
	public String getRecord_date() {
		return record_date;
	}

	public void setRecord_date(String record_date) {
		this.record_date = record_date;
	}

	/**
	 * 用户主键。
	 */
	public String getPk_user() {
		return pk_user;
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	/**
	 * 课程主键。
	 */
	public String getPk_lesson() {
		return pk_lesson;
	}

	public void setPk_lesson(String pk_lesson) {
		this.pk_lesson = pk_lesson;
	}

}
