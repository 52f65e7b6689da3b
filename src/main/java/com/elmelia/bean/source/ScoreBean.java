/*
 * One ranking entry with a category name, a number held as a String, and an int ratio.
 */
package com.elmelia.bean.source;

public class ScoreBean {
	private String sort_name;
	/**
	 * sort_num is a String while sort_ratio is an int, so any arithmetic on the number needs
	 * parsing first.
	 */
	private String sort_num;
	private int sort_ratio;

	public String getSort_name() {
		return sort_name;
	}

	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}

	public int getSort_ratio() {
		return sort_ratio;
	}

	public void setSort_ratio(int sort_ratio) {
		this.sort_ratio = sort_ratio;
	}

	public String getSort_num() {
		return sort_num;
	}

	public void setSort_num(String sort_num) {
		this.sort_num = sort_num;
	}

}
