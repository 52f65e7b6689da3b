/*
 * Minimal sign-in record made of a date string and an int sign_type, both unvalidated and null or
 * 0 until set.
 */
package com.elmelia.bean.app;

/**签到实体类
 */
public class SignDormBean {

	private String sign_date;
	private int sign_type;

	public int getSign_type() {
		return sign_type;
	}

	public void setSign_type(int sign_type) {
		this.sign_type = sign_type;
	}

	public String getSign_date() {
		return sign_date;
	}

	public void setSign_date(String sign_date) {
		this.sign_date = sign_date;
	}
	
}
