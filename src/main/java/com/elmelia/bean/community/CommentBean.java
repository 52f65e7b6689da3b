/*
 * Holds one comment as six String fields with plain getters and setters; values are stored
 * unchanged and read null until set.
 */
package com.elmelia.bean.community;

public class CommentBean {
	private String pk_topic_comm; //1.评论主键
	private String user_name;   //2.用户名
	private String user_pic;  //3.用户头像地址
	/**
	 * comm_time is raw text, so sorting or comparing comments by time needs parsing first.
	 */
	private String comm_time; //4.评论时间
	private String comm_value; //5.评论内容
	/**
	 * pk_user is stored beside user_name and user_pic, but nothing here checks that they belong to
	 * the same record.
	 */
	private String pk_user;
	public String getPk_topic_comm() {
		return pk_topic_comm;
	}
	public void setPk_topic_comm(String pk_topic_comm) {
		this.pk_topic_comm = pk_topic_comm;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public String getComm_time() {
		return comm_time;
	}
	public void setComm_time(String comm_time) {
		this.comm_time = comm_time;
	}
	public String getComm_value() {
		return comm_value;
	}
	public void setComm_value(String comm_value) {
		this.comm_value = comm_value;
	}
	public String getPk_user() {
		return pk_user;
	}
	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}
	
}
