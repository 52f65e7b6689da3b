/*
 * One person row in a detail list, holding a key, picture, name and count. It defines no equals or
 * hashCode, so two rows with equal values are still distinct in lists and sets.
 */
package com.elmelia.bean.app;

/**
 *快速导师列表  点击进入的详情list bean
 */
public class SupplementClassAnomaly2Item {
	private String pk_user;
	private String user_pic;
	private String user_name;
	private int totalNum;			//课程超出最大人数
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public String getPk_user() {
		return pk_user;
	}
	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}
	

}
