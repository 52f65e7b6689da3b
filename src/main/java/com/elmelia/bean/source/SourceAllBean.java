/*
 * Carries a course's school-wide ranking: an int percentage, the position as a "rank/total"
 * String, and a list of ScoreBean averages for each category.
 */
package com.elmelia.bean.source;

import java.io.Serializable;
import java.util.ArrayList;

public class SourceAllBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int lesson_avg;// 全校排名（百分比）
	/**
	 * Text like "rank/total" is held as one String, so callers must split it to get the numbers.
	 */
	private String lesson_all_sort;// 全校课程排名 名次/全校人数

	/**
	 * 课程成绩各项平均成绩排名
	 */
	private ArrayList<ScoreBean> sort_list;

	public int getLesson_avg() {
		return lesson_avg;
	}

	public void setLesson_avg(int lesson_avg) {
		this.lesson_avg = lesson_avg;
	}

	public String getLesson_all_sort() {
		return lesson_all_sort;
	}

	public void setLesson_all_sort(String lesson_all_sort) {
		this.lesson_all_sort = lesson_all_sort;
	}

	public ArrayList<ScoreBean> getSort_list() {
		return sort_list;
	}

	public void setSort_list(ArrayList<ScoreBean> sort_list) {
		this.sort_list = sort_list;
	}

}
