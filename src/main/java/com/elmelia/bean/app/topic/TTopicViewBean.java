/*
 * Holds one topic's detail as eighteen String fields, each with a getter and setter that store and
 * return the value as given. It shares many field names with TTopicListBean, but no code links the
 * two classes or copies between them. No field is filled by default, so each reads null until its
 * setter runs.
 */
package com.elmelia.bean.app.topic;

public class TTopicViewBean {

		
	private String pk_topic;	
	private String topic_name;
	/**
	 * topic_url and user_url are held as plain text with no URL checking.
	 */
	private String topic_url;
	private String topic_text;
	private String release_date;
	/**
	 * file_url, file_name and file_size are independent strings; nothing checks that they describe
	 * the same file or that file_size is numeric.
	 */
	private String file_url;
	private String file_name;
	private String user_url;
	private String user_name;
	private String is_fabulous;//是否点赞 1点过赞  0没点
	private String fas_count;//点赞数
	private String comment_count;//评论
	private String team_name;
	/**
	 * release_time sits apart from release_date; neither setter updates the other.
	 */
	private String release_time;
	private String file_size;
	
	/**
	 * hf_count is a String count, so it must be parsed before use in arithmetic; null and
	 * non-numeric text are accepted.
	 */
	private String hf_count;
	/**
	 * is_file and is_hf are strings rather than booleans, so this class does not limit them to two
	 * values.
	 */
	private String is_file;
	private String is_hf;
	
	
	
	public String getHf_count() {
		return hf_count;
	}
	public void setHf_count(String hf_count) {
		this.hf_count = hf_count;
	}
	public String getIs_file() {
		return is_file;
	}
	public void setIs_file(String is_file) {
		this.is_file = is_file;
	}
	public String getIs_hf() {
		return is_hf;
	}
	public void setIs_hf(String is_hf) {
		this.is_hf = is_hf;
	}
	public String getFile_size() {
		return file_size;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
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
	public String getTopic_text() {
		return topic_text;
	}
	public void setTopic_text(String topic_text) {
		this.topic_text = topic_text;
	}
	public String getFas_count() {
		return fas_count;
	}
	public void setFas_count(String fas_count) {
		this.fas_count = fas_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	public String getRelease_date() {
		return release_date;
	}
	public void setRelease_date(String release_date) {
		this.release_date = release_date;
	}
	public String getIs_fabulous() {
		return is_fabulous;
	}
	public void setIs_fabulous(String is_fabulous) {
		this.is_fabulous = is_fabulous;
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
	public String getTeam_name() {
		return team_name;
	}
	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
	public String getFile_url() {
		return file_url;
	}
	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public String getTopic_url() {
		return topic_url;
	}
	public void setTopic_url(String topic_url) {
		this.topic_url = topic_url;
	}
	
	
	
	
}
