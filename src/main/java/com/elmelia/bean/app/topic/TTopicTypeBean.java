/*
 * Describes one board as text fields that Gson parses; Java serialization then passes the whole
 * object to another screen. Flags and counters arrive as strings, and nothing here converts them.
 */
package com.elmelia.bean.app.topic;

import java.io.Serializable;

/**
 * One forum board (Gson, "data"); passed to TTopicListActivity as the "bean" extra.
 * is_add "0" hides the add button; is_file says whether a file may be attached.
 */
public class TTopicTypeBean implements Serializable {

    /**
     * A fixed version keeps older serialized copies readable after fields change; Java
     * serialization then leaves any added fields at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String pk_topic_type;
    private String topic_name;
    private String topic_text;
    private String topic_url;
    /**
     * Both counters are text, so showing them needs no formatting, but any sum or comparison must
     * parse them first.
     */
    private String today_count;
    private String count;
    private String user_name;
    /**
     * Held as text, so the flag is the string "0" rather than a number or boolean; a missing key
     * leaves it null.
     */
    private String is_add;
    /**
     * Also text, and null when the reply omits the key, so a check against a particular string
     * must allow for null.
     */
    private String is_file;

    public String getPk_topic_type() {
        return pk_topic_type;
    }

    public void setPk_topic_type(String pk_topic_type) {
        this.pk_topic_type = pk_topic_type;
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

    public String getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public String getToday_count() {
        return today_count;
    }

    public void setToday_count(String today_count) {
        this.today_count = today_count;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIs_add() {
        return is_add;
    }

    public void setIs_add(String is_add) {
        this.is_add = is_add;
    }

    public String getIs_file() {
        return is_file;
    }

    public void setIs_file(String is_file) {
        this.is_file = is_file;
    }
}
