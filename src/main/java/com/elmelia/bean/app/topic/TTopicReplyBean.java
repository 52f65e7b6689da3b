/*
 * Carries one reply as plain text fields that Gson fills and the getters read back. Nothing is
 * derived or checked here, so date, time and file size stay exactly as the server sent them.
 */
package com.elmelia.bean.app.topic;

/**
 * One reply of a forum topic (Gson, "data"), with its optional attached file.
 */
public class TTopicReplyBean {

    private String user_name;
    private String user_url;
    private String reply_date;
    private String reply_time;
    /**
     * Under Gson's default field naming, the reply body comes from the key topic_text, not from a
     * reply-named key.
     */
    private String topic_text;
    /**
     * The three file fields stay null when the reply has no attachment keys, so callers test them
     * before they show or open a file.
     */
    private String file_name;
    private String file_size;
    private String file_url;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_url() {
        return user_url;
    }

    public void setUser_url(String user_url) {
        this.user_url = user_url;
    }

    public String getReply_date() {
        return reply_date;
    }

    public void setReply_date(String reply_date) {
        this.reply_date = reply_date;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getTopic_text() {
        return topic_text;
    }

    public void setTopic_text(String topic_text) {
        this.topic_text = topic_text;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
