/*
 * Bundles four String values (a state, an exchange status, an attendance value and a rate) with
 * getters and setters and no checks.
 */
package com.elmelia.bean.user;

public class IntegralDetailJudge {
	private String state;
	private String exchange_status;
	private String attendance;
	/**
	 * The rate is kept as text; parse it before any numeric use.
	 */
	private String rate;
	
	
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getExchange_status() {
		return exchange_status;
	}
	public void setExchange_status(String exchange_status) {
		this.exchange_status = exchange_status;
	}
	public String getAttendance() {
		return attendance;
	}
	public void setAttendance(String attendance) {
		this.attendance = attendance;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
}
