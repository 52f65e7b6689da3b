package com.elmelia.bean.app;

/**
 * Gson wrapper of the leave detail reply: the leave sits under "date".
 */
public class ApplyLeaveOneBean {

    private ApplyLeaveTwoBean date;

    public ApplyLeaveTwoBean getDate() {
        return date;
    }

    public void setDate(ApplyLeaveTwoBean date) {
        this.date = date;
    }
}
