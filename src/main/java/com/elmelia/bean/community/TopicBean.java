/*
 * Holds one community topic as eleven String fields plus two boolean flags, each with a plain
 * accessor pair; it is Serializable, so all thirteen fields are written with an instance.
 */
package com.elmelia.bean.community;

import java.io.Serializable;

/**
 * 社区主题信息
 */
public class TopicBean implements Serializable{

	private String pk_topic; //1.主题主键
	private String user_name;   //2.用户名
	private String user_pic;  //3.用户头像地址
	private String send_time; //4.发帖时间
	private String org_name; //5.来源
	/**
	 * show_num, comm_num and good_num are strings, so callers must parse them before counting; any
	 * text or null is accepted.
	 */
	private String show_num; //6.查看人数
	private String comm_num; //7.评论人数
	private String good_num; //8.点赞人数
	private String topic_name; //9.话题名称
	/**
	 * topic_pic holds one string; no list type is used for pictures.
	 */
	private String topic_pic; //10.话题图片
	private String topic_value; //11.话题内容
	/**
	 * check_good starts false and changes only through setCheck_good.
	 */
	private boolean check_good;
	/**
	 * isChecked also defaults to false; its accessors are isChecked() and setChecked(boolean), so
	 * bean introspection names the property checked, not isChecked.
	 */
	private boolean isChecked;
	
	public String getPk_topic() {
		return pk_topic;
	}
	public void setPk_topic(String pk_topic) {
		this.pk_topic = pk_topic;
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
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	public String getOrg_name() {
		return org_name;
	}
	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
	public String getShow_num() {
		return show_num;
	}
	public void setShow_num(String show_num) {
		this.show_num = show_num;
	}
	public String getComm_num() {
		return comm_num;
	}
	public void setComm_num(String comm_num) {
		this.comm_num = comm_num;
	}
	public String getGood_num() {
		return good_num;
	}
	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}
	public String getTopic_name() {
		return topic_name;
	}
	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}
	public String getTopic_pic() {
		return topic_pic;
	}
	public void setTopic_pic(String topic_pic) {
		this.topic_pic = topic_pic;
	}
	public String getTopic_value() {
		return topic_value;
	}
	public void setTopic_value(String topic_value) {
		this.topic_value = topic_value;
	}
	public boolean isCheck_good() {
		return check_good;
	}
	public void setCheck_good(boolean check_good) {
		this.check_good = check_good;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean checked) {
		// The parameter is named checked, so the field can be written without this.
		isChecked = checked;
	}
	
}
