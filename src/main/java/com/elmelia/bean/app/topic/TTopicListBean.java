/*
 * Carries one topic entry as thirteen String fields with paired getters and setters that store and
 * return values unchanged; nothing here parses, validates or defaults them, so unset fields are
 * null.
 */
package com.elmelia.bean.app.topic;

public class TTopicListBean {

	private String topic_type;//类型
	private String pk_topic;//id
	private String topic_name;
	private String release_date;//发布时间
	/**
	 * Only the text convention in the note applies; the setter accepts any string, including null.
	 */
	private String is_fabulous;//是否点赞 1点过赞  0没点
	/**
	 * Counts are strings, so a caller must parse them before arithmetic; a non-numeric or null
	 * value is accepted here without complaint.
	 */
	private String fas_count;//点赞数  
	private String comment_count;//评论

	private String topic_text;//内容
	private String user_name;//姓名
	private String user_url;
	/**
	 * is_del holds whatever string is set, and no getter here filters on it.
	 */
	private String is_del; //删除
	/**
	 * release_time is a separate field from release_date; setting one never updates the other.
	 */
	private String release_time;
	
	/**
	 * team_name has no note but is stored and returned like the other fields.
	 */
	private String team_name;

	public String getIs_fabulous() {
		return is_fabulous;
	}

	public void setIs_fabulous(String is_fabulous) {
		this.is_fabulous = is_fabulous;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getFas_count() {
		return fas_count;
	}

	public void setFas_count(String fas_count) {
		this.fas_count = fas_count;
	}

	public String getRelease_date() {
		return release_date;
	}

	public void setRelease_date(String release_date) {
		this.release_date = release_date;
	}

	public String getUser_url() {
		return user_url;
	}

	public void setUser_url(String user_url) {
		this.user_url = user_url;
	}

	public String getTopic_name() {
		return topic_name;
	}

	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}

	public String getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}

	public String getTopic_text() {
		return topic_text;
	}

	public void setTopic_text(String topic_text) {
		this.topic_text = topic_text;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPk_topic() {
		return pk_topic;
	}

	public void setPk_topic(String pk_topic) {
		this.pk_topic = pk_topic;
	}

	public String getRelease_time() {
		return release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

}
