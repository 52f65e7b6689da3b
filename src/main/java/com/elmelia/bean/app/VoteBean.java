/*
 * Holds one vote entry for a work log. Its fields fall into groups: the log and voter, the
 * internship unit, the teacher, and the teacher's review. Every field is a string except
 * is_review, and each accessor just reads or writes its field. It is Serializable with no declared
 * serialVersionUID, so the runtime derives the id from the class shape and that id changes when
 * fields change.
 */
package com.elmelia.bean.app;

import java.io.Serializable;

/**实体类  投票  json数据
 */
public class VoteBean implements Serializable {
	
	private String pk_log;                     //日志主键
	private String user_name;                  //用户名
	private String user_code;                  //学号
	private String user_pic;                   //用户头像
	private String work_date;                  //时间
	/**
	 * Duration and vote count are strings, so numeric sorting or totals need a parse; as text,
	 * "10" sorts before "9".
	 */
	private String work_time;                  //时长
	private String user_vote;                  //得票数

	/**
	 * These fields describe the internship unit. pk_work_corp is its key, and pk_exer_work keys
	 * the internship itself.
	 */
	private String corp_name;                  //单位名称
	private String corp_addr;                  //实习单位地址	
	private String user_addr;                  //用户地址 (标记)
	private String pk_exer_work;               //实习pk
	private String pk_work_corp;               //单位pk
	private String work_pic;                   //实习图片
	
	private String pk_teacher;                 //老师pk
	
	/**
	 * is_review defaults to false. The three review fields after it are set on their own and are
	 * never cleared or checked against this flag.
	 */
	private boolean is_review; //老师是否回复
	private String review_time;               //回复时间
	private String review_vote;                 //投票内容
	private String pk_review;                 //回复pk
	

	public String getPk_log() {
		return pk_log;
	}
	public void setPk_log(String pk_log) {
		this.pk_log = pk_log;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_code() {
		return user_code;
	}
	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public String getWork_date() {
		return work_date;
	}
	public void setWork_date(String work_date) {
		this.work_date = work_date;
	}
	public String getWork_time() {
		return work_time;
	}
	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}
	public String getUser_vote() {
		return user_vote;
	}
	public void setUser_vote(String user_vote) {
		this.user_vote = user_vote;
	}
	public String getCorp_name() {
		return corp_name;
	}
	public void setCorp_name(String corp_name) {
		this.corp_name = corp_name;
	}
	public String getCorp_addr() {
		return corp_addr;
	}
	public void setCorp_addr(String corp_addr) {
		this.corp_addr = corp_addr;
	}
	public String getUser_addr() {
		return user_addr;
	}
	public void setUser_addr(String user_addr) {
		this.user_addr = user_addr;
	}
	public String getPk_exer_work() {
		return pk_exer_work;
	}
	public void setPk_exer_work(String pk_exer_work) {
		this.pk_exer_work = pk_exer_work;
	}
	public String getWork_pic() {
		return work_pic;
	}
	public void setWork_pic(String work_pic) {
		this.work_pic = work_pic;
	}
	public String getPk_teacher() {
		return pk_teacher;
	}
	public void setPk_teacher(String pk_teacher) {
		this.pk_teacher = pk_teacher;
	}
	public boolean is_review() {
		return is_review;
	}
	public void setIs_review(boolean is_review) {
		this.is_review = is_review;
	}
	public String getReview_time() {
		return review_time;
	}
	public void setReview_time(String review_time) {
		this.review_time = review_time;
	}
	public String getReview_vote() {
		return review_vote;
	}
	public void setReview_vote(String review_vote) {
		this.review_vote = review_vote;
	}
	public String getPk_review() {
		return pk_review;
	}
	public void setPk_review(String pk_review) {
		this.pk_review = pk_review;
	}
	public String getPk_work_corp() {
		return pk_work_corp;
	}
	public void setPk_work_corp(String pk_work_corp) {
		this.pk_work_corp = pk_work_corp;
	}

}
