/*
 * Carries one coin record: integer type, status and amount fields plus a date kept as text, all
 * exposed through getters and setters without validation.
 */
package com.elmelia.bean.user;

import java.io.Serializable;

public class CoinRecord implements Serializable{
	/**
	 * An explicit version number keeps Java serialization from deriving one from the class layout.
	 */
	private static final long serialVersionUID = 1L;
	private int integralType;
	private int integralStatus;
	/**
	 * Stored as an unparsed String, so no date format is checked here.
	 */
	private String integralDate;
	private int integral;
	public int getIntegralType() {
		return integralType;
	}
	public void setIntegralType(int integralType) {
		this.integralType = integralType;
	}
	public int getIntegralStatus() {
		return integralStatus;
	}
	public void setIntegralStatus(int integralStatus) {
		this.integralStatus = integralStatus;
	}
	public String getIntegralDate() {
		return integralDate;
	}
	public void setIntegralDate(String integralDate) {
		this.integralDate = integralDate;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
}
