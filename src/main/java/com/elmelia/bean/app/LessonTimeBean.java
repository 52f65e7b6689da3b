/*
 * Pairs an int lesson type with a list of LessonTime entries. The setter stores the caller's own
 * list, so later changes to that list show through getTimeList.
 */
package com.elmelia.bean.app;

import java.util.List;

public class LessonTimeBean {

	private int lesson_type;

	private List<LessonTime> timeList;

	public int getLesson_type() {
		return lesson_type;
	}

	public void setLesson_type(int lesson_type) {
		this.lesson_type = lesson_type;
	}

	public List<LessonTime> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<LessonTime> timeList) {
		this.timeList = timeList;
	}
}
