/*
 * Pairs a day, kept as text, with an integer mood value; it is serializable with a fixed version
 * number.
 */
package com.elmelia.bean.user;

import java.io.Serializable;

public class LoginMood implements Serializable{
	private static final long serialVersionUID = 1L;
	private String dayTime;
	/**
	 * Defaults to 0 when never set.
	 */
	private int mood;
	public String getDayTime() {
		return dayTime;
	}
	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}
	public int getMood() {
		return mood;
	}
	public void setMood(int mood) {
		this.mood = mood;
	}
}
