/*
 * Holds one notice's text, author, time and attachment as nine strings, read and written through
 * plain accessors with no checks.
 */
package com.elmelia.bean.app.notice;

/**
 * One internship notice (Gson, "data"), with its optional attached file.
 */
public class PNoticeBean {

    /**
     * pk_anlaxy_notice is the notice's key as text, so compare it with equals. ts beside it is
     * likewise kept as unparsed text.
     */
    private String pk_anlaxy_notice;
    private String title;
    private String note;
    private String ts;
    private String user_name;
    /**
     * user_pic may be null and is returned exactly as stored.
     */
    private String user_pic;
    /**
     * file_name, file_size and file_url describe one attachment and may be null when there is no
     * file, so check file_url before offering a download. file_size is text and must be parsed
     * before any arithmetic.
     */
    private String file_name;
    private String file_size;
    private String file_url;

    public String getPk_anlaxy_notice() {
        return pk_anlaxy_notice;
    }

    public void setPk_anlaxy_notice(String pk_anlaxy_notice) {
        this.pk_anlaxy_notice = pk_anlaxy_notice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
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
