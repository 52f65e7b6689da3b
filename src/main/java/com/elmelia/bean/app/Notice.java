/*
 * Holds one notice as text fields plus an int type. Both the list and the detail request fill this
 * same class, so a field that one request does not set stays null, or 0 for noticeType.
 */
package com.elmelia.bean.app;

/**
 * One school notice (GetNoticeListRequest, GetNoticeDetailRequest). sender holds the sender's
 * code, sernderName (spelled so by its callers) the sender's name.
 */
public class Notice {

    private String noticeId;
    private String dateTime;
    private String noticeTitle;
    /**
     * noticeType is a primitive int, so a notice whose type was never set reads 0. The class gives
     * no value a meaning.
     */
    private int noticeType;
    private String sender;
    private String sernderName;
    /**
     * noticeContent is stored as given, with no trimming or length limit.
     */
    private String noticeContent;
    /**
     * notice_pic and url may each be null, so check them before loading a picture or opening a
     * link.
     */
    private String notice_pic;
    private String url;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSernderName() {
        return sernderName;
    }

    public void setSernderName(String sernderName) {
        this.sernderName = sernderName;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNotice_pic() {
        return notice_pic;
    }

    public void setNotice_pic(String notice_pic) {
        this.notice_pic = notice_pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
