/*
 * Holds one timetable course, filled from the course requests and also stored as a table row,
 * where each @DatabaseField becomes a column. The day's list is read back by comparing the
 * sourceDate and owner text. Identifiers for the timetable entry, lesson, teacher, classroom and
 * class sit beside display text, and lesson_type and control_type choose how the course is treated
 * and signed.
 */
package com.elmelia.bean.source;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A course of the timetable, as the course requests parse it. Today's courses are kept in the
 * ORMLite table (SourceDao), looked up by sourceDate and owner.
 */
public class Source implements Serializable {
	/**
	 * Fixed so a serialized course stays readable after fields are added; the new fields then
	 * arrive at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ORMLite assigns this key when the row is created. A course not yet stored has id 0, and two
	 * parsed copies of the same course get different ids once both are stored.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * sourcePk, not id, links the course to the server's timetable entry; id exists only in the
	 * local table.
	 */
	@DatabaseField
	private String sourcePk;// 课程表id (pk_anlaxy_syllabus)
	@DatabaseField
	private String sourceCode;// 课程id (pk_anlaxy_lesson)
	@DatabaseField
	private String sourceName;// 课程名称
	/**
	 * Stored and matched as text, so a lookup finds the row only when the query date is written in
	 * the same yyyy-MM-dd pattern with the same zero padding.
	 */
	@DatabaseField
	private String sourceDate;// 课程日期 yyyy-MM-dd
	/**
	 * Holds the owning user's code; together with sourceDate, it keeps one user's rows apart from
	 * another's in the same table.
	 */
	@DatabaseField
	private String owner;
	/**
	 * Times are text, so comparing two of them as strings orders them correctly only when both use
	 * the same zero-padded pattern.
	 */
	@DatabaseField
	private String startTime;// 开始时间
	@DatabaseField
	private String endTime;// 结束时间
	/**
	 * A boolean column that stays false unless set, both after parsing and for a row written
	 * without it.
	 */
	@DatabaseField
	private boolean selective;
	/**
	 * weekNumber, timeOfWeek, timeOfDay and sectionNumber stay 0 when the source does not set
	 * them, so an unset value cannot be told apart from an explicit zero.
	 */
	@DatabaseField
	private int weekNumber;
	@DatabaseField
	private int timeOfWeek;
	/**
	 * weekName holds display text next to the numeric timeOfWeek, and nothing here keeps the two
	 * in step.
	 */
	@DatabaseField
	private String weekName;
	@DatabaseField
	private int timeOfDay;
	@DatabaseField
	private int sectionNumber;
	@DatabaseField
	private String semester;
	@DatabaseField
	private String organize;
	@DatabaseField
	private String school;
	@DatabaseField
	private String timezone;
	@DatabaseField
	private String campus;
	@DatabaseField
	private String teacherCode;// 老师工号
	@DatabaseField
	private String teacherName;// 老师姓名
	@DatabaseField
	private String teacherPk;// 老师id
	@DatabaseField
	private String teacherHead;// 老师头像
	@DatabaseField
	private String classroomName;// 教室名称
	@DatabaseField
	private String classroomPk;// 教室id
	@DatabaseField
	private String className;// 班级名称
	@DatabaseField
	private String classId;// 班级id
	@DatabaseField
	private String groupPk;
	/**
	 * groupSize is an int while groupPk is text; when unset they default to 0 and null.
	 */
	@DatabaseField
	private int groupSize;
	@DatabaseField
	private String score;
	@DatabaseField
	private String bookUrl;// 教材地址
	@DatabaseField
	private int signNumber;
	/**
	 * curCout and maxCount are strings, and as text "3" sorts after "10", so parse both before
	 * comparing counts.
	 */
	@DatabaseField
	private String curCout;
	@DatabaseField
	private String maxCount;
	/**
	 * batch_id and singlekey are kept and stored as received; this class neither builds nor checks
	 * them.
	 */
	@DatabaseField
	private String batch_id;
	@DatabaseField
	private String singlekey;
	/**
	 * Both type ints default to 0, so an unset lesson_type reads as an ordinary course and an
	 * unset control_type takes the non-location branch.
	 */
	@DatabaseField
	private int lesson_type;// 课程类型，0 为普通课程
	@DatabaseField
	private int control_type;// 签到方式，1 为定位，其他为蓝牙

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSourcePk() {
		return sourcePk;
	}

	public void setSourcePk(String sourcePk) {
		this.sourcePk = sourcePk;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceDate() {
		return sourceDate;
	}

	public void setSourceDate(String sourceDate) {
		this.sourceDate = sourceDate;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public boolean isSelective() {
		return selective;
	}

	public void setSelective(boolean selective) {
		this.selective = selective;
	}

	public int getWeekNumber() {
		return weekNumber;
	}

	public void setWeekNumber(int weekNumber) {
		this.weekNumber = weekNumber;
	}

	public int getTimeOfWeek() {
		return timeOfWeek;
	}

	public void setTimeOfWeek(int timeOfWeek) {
		this.timeOfWeek = timeOfWeek;
	}

	public String getWeekName() {
		return weekName;
	}

	public void setWeekName(String weekName) {
		this.weekName = weekName;
	}

	public int getTimeOfDay() {
		return timeOfDay;
	}

	public void setTimeOfDay(int timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public int getSectionNumber() {
		return sectionNumber;
	}

	public void setSectionNumber(int sectionNumber) {
		this.sectionNumber = sectionNumber;
	}

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public String getOrganize() {
		return organize;
	}

	public void setOrganize(String organize) {
		this.organize = organize;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getTeacherCode() {
		return teacherCode;
	}

	public void setTeacherCode(String teacherCode) {
		this.teacherCode = teacherCode;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherPk() {
		return teacherPk;
	}

	public void setTeacherPk(String teacherPk) {
		this.teacherPk = teacherPk;
	}

	public String getTeacherHead() {
		return teacherHead;
	}

	public void setTeacherHead(String teacherHead) {
		this.teacherHead = teacherHead;
	}

	public String getClassroomName() {
		return classroomName;
	}

	public void setClassroomName(String classroomName) {
		this.classroomName = classroomName;
	}

	public String getClassroomPk() {
		return classroomPk;
	}

	public void setClassroomPk(String classroomPk) {
		this.classroomPk = classroomPk;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getGroupPk() {
		return groupPk;
	}

	public void setGroupPk(String groupPk) {
		this.groupPk = groupPk;
	}

	public int getGroupSize() {
		return groupSize;
	}

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getBookUrl() {
		return bookUrl;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	public int getSignNumber() {
		return signNumber;
	}

	public void setSignNumber(int signNumber) {
		this.signNumber = signNumber;
	}

	public String getCurCout() {
		return curCout;
	}

	public void setCurCout(String curCout) {
		this.curCout = curCout;
	}

	public String getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}

	public String getBatch_id() {
		return batch_id;
	}

	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}

	public String getSinglekey() {
		return singlekey;
	}

	public void setSinglekey(String singlekey) {
		this.singlekey = singlekey;
	}

	public int getLesson_type() {
		return lesson_type;
	}

	public void setLesson_type(int lesson_type) {
		this.lesson_type = lesson_type;
	}

	public int getControl_type() {
		return control_type;
	}

	public void setControl_type(int control_type) {
		this.control_type = control_type;
	}
}
