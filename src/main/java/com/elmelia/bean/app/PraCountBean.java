/*
 * Keeps a date and five counts as strings and hands them back unchanged. Nothing here sums, parses
 * or checks them.
 */
package com.elmelia.bean.app;

/**
 * Internship attendance counts (GetParcticeCountDataRequestForStu) or one day of them
 * (GetParcticeDetailDataRequestForStu). Counts are text; on a day each is "0" or "1".
 */
public class PraCountBean {

    private String date;
    /**
     * Because each count is text, a caller needs Integer.parseInt or similar before doing any
     * math. For a day, common "1" with the other four "0" parses to 1, 0, 0, 0, 0. A null count
     * makes parseInt throw.
     */
    private String common;
    private String late;
    private String leave_before;
    private String leave;
    private String absent;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCommon() {
        return common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getLeave_before() {
        return leave_before;
    }

    public void setLeave_before(String leave_before) {
        this.leave_before = leave_before;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }
}
