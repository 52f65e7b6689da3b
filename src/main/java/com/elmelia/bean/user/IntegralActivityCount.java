/*
 * Holds three text values: a state and two score figures, canUserScore and totalScore, kept as
 * Strings so callers parse them before comparing or adding.
 */
package com.elmelia.bean.user;

public class IntegralActivityCount {
	private String state;
	private String canUserScore;
	private String totalScore;
	
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCanUserScore() {
		return canUserScore;
	}
	public void setCanUserScore(String canUserScore) {
		this.canUserScore = canUserScore;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	

}
