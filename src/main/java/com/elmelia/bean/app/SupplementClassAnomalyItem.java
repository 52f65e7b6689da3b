/*
 * One course row in an attendance-anomaly detail list. It has value equality over all four fields,
 * so equal rows match in lists, sets and maps.
 */
package com.elmelia.bean.app;

/**辅导员/班主任  考勤异常列表点击进入的详细list
 */
public class SupplementClassAnomalyItem {
	private String lesson_name;			
	private String teacher_name;		
	private String pk_lesson;
	private int totalNum;			//课程超出最大人数

	public String getLesson_name() {
		return lesson_name;
	}
	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public String getPk_lesson() {
		return pk_lesson;
	}

	public void setPk_lesson(String pk_lesson) {
		this.pk_lesson = pk_lesson;
	}

	/**
	 * Uses getClass, so an instance of a subclass never equals this type. Each string field is
	 * compared without risk of a null error, and two nulls count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SupplementClassAnomalyItem that = (SupplementClassAnomalyItem) o;

		if (totalNum != that.totalNum) return false;
		if (lesson_name != null ? !lesson_name.equals(that.lesson_name) : that.lesson_name != null)
			return false;
		if (teacher_name != null ? !teacher_name.equals(that.teacher_name) : that.teacher_name != null)
			return false;
		return !(pk_lesson != null ? !pk_lesson.equals(that.pk_lesson) : that.pk_lesson != null);

	}

	/**
	 * Combines the same four fields as equals, using multiplier 31. For example, lesson_name "a"
	 * (97), other strings null and totalNum 2 step through 97, 3007, 93219 and 2889789. The fields
	 * are mutable, so changing one after adding the item to a HashSet hides it from lookup.
	 */
	@Override
	public int hashCode() {
		int result = lesson_name != null ? lesson_name.hashCode() : 0;
		result = 31 * result + (teacher_name != null ? teacher_name.hashCode() : 0);
		result = 31 * result + totalNum;
		result = 31 * result + (pk_lesson != null ? pk_lesson.hashCode() : 0);
		return result;
	}
}
