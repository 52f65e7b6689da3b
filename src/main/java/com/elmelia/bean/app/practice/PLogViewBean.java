/*
 * Keeps one log's author, company, time, vote, pictures and attachment as ten strings. The
 * accessors store and return them without parsing.
 */
package com.elmelia.bean.app.practice;

/**
 * One internship log (Gson, "data"). url_list holds the picture urls, comma-separated.
 */
public class PLogViewBean {

    private String user_name;
    private String user_pic;
    private String corp_name;
    private String corp_addr;
    /**
     * ts is kept as unparsed text.
     */
    private String ts;
    /**
     * user_vote is text, so any count must be parsed first.
     */
    private String user_vote;
    /**
     * Callers must split url_list themselves. "p1,p2,p3".split(",") gives 3 urls, while "p1,p2,"
     * gives 2 because split drops trailing empty parts. A null url_list must be checked before
     * splitting.
     */
    private String url_list;
    /**
     * The file_name, file_size and file_url trio describes an attachment. Each may be null, and
     * file_size is text, not a number.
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

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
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

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getUser_vote() {
        return user_vote;
    }

    public void setUser_vote(String user_vote) {
        this.user_vote = user_vote;
    }

    public String getUrl_list() {
        return url_list;
    }

    public void setUrl_list(String url_list) {
        this.url_list = url_list;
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
