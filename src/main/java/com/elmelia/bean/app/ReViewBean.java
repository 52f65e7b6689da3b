/*
 * Holds one reply in a safety-log reply list, all as strings with plain accessors.
 */
package com.elmelia.bean.app;

/**实习中--安全日志  回复list
 */
public class ReViewBean {
	/**
	 * pk_anlaxy_rally ties the reply to its parent log, while pk_rally_review identifies the reply
	 * itself. Several replies share the first key and differ in the second.
	 */
	private String pk_anlaxy_rally;          //安全日志pk
	private String pk_rally_review;          //安全日志回复主键
	private String review_none;              //日志回复内容
	/**
	 * The reply time is raw text, so ordering replies by it works only if the strings sort the
	 * same way as the times.
	 */
	private String review_time;              //回复时间
	/**
	 * easid is the replying user's id; the name, team and picture fields below it are only display
	 * values. No equals is defined, so list lookups compare by reference.
	 */
	private String easid;                    //回复用户
	private String user_name;                //回复人name
	private String team_name;                //回复人队组
	private String user_pic;                 //回复人头像
	public String getPk_anlaxy_rally() {
		return pk_anlaxy_rally;
	}
	public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
		this.pk_anlaxy_rally = pk_anlaxy_rally;
	}
	public String getPk_rally_review() {
		return pk_rally_review;
	}
	public void setPk_rally_review(String pk_rally_review) {
		this.pk_rally_review = pk_rally_review;
	}
	public String getReview_none() {
		return review_none;
	}
	public void setReview_none(String review_none) {
		this.review_none = review_none;
	}
	public String getReview_time() {
		return review_time;
	}
	public void setReview_time(String review_time) {
		this.review_time = review_time;
	}
	public String getEasid() {
		return easid;
	}
	public void setEasid(String easid) {
		this.easid = easid;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getTeam_name() {
		return team_name;
	}
	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
}
