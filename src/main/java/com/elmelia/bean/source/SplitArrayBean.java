/*
 * Groups an attendance count, an AttendanceStatisticsActivity.AttendState value and a list of
 * SignCount entries into one serializable object, with plain getters and setters and no
 * validation.
 */
package com.elmelia.bean.source;

import com.elmelia.callname.source.AttendanceStatisticsActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no serialVersionUID declared, Java computes one from the class shape, so any field change
 * makes earlier serialized copies fail to load.
 */
@SuppressWarnings("serial")
public class SplitArrayBean implements Serializable{
	private int attendNum;
	private AttendanceStatisticsActivity.AttendState attendState;
	/**
	 * Serialization succeeds only if every SignCount element and the attendState value are
	 * serializable themselves; the getter returns the stored list itself.
	 */
	private ArrayList<SignCount> signCounts;
	
	public AttendanceStatisticsActivity.AttendState getAttendState() {
		return attendState;
	}
	public void setAttendState(AttendanceStatisticsActivity.AttendState attendState) {
		this.attendState = attendState;
	}
	public int getAttendNum() {
		return attendNum;
	}
	public void setAttendNum(int attendNum) {
		this.attendNum = attendNum;
	}
	public ArrayList<SignCount> getSignCounts() {
		return signCounts;
	}
	public void setSignCounts(ArrayList<SignCount> signCounts) {
		this.signCounts = signCounts;
	}
}
