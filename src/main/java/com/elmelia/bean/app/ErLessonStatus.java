/*
 * Keeps the day, weekday and sign times as text alongside five int flags. The accessors neither
 * check nor combine them, so the rule for which flag wins lives entirely in the callers.
 */
package com.elmelia.bean.app;

/**
 * One lesson day of a second-classroom lesson for the user (GetErLessonUserStatusRequest).
 * The five counts are 0/1 flags; the adapter shows the first one that is 1.
 */
public class ErLessonStatus {

    private String lesson_date;
    private String week_item;
    /**
     * sign_in_time and sign_out_time are unparsed strings that stay null when no value was set, so
     * a caller formatting them must check first.
     */
    private String sign_in_time;
    private String sign_out_time;
    /**
     * The flags are primitive ints that read 0 when unset. For example, absent 0, common 0, late
     * 1, leave_before 0 and leave 0 leave late as the only flag that is 1.
     */
    private int absent;
    private int common;
    private int late;
    private int leave_before;
    private int leave;

    public String getLesson_date() {
        return lesson_date;
    }

    public void setLesson_date(String lesson_date) {
        this.lesson_date = lesson_date;
    }

    public String getWeek_item() {
        return week_item;
    }

    public void setWeek_item(String week_item) {
        this.week_item = week_item;
    }

    public String getSign_in_time() {
        return sign_in_time;
    }

    public void setSign_in_time(String sign_in_time) {
        this.sign_in_time = sign_in_time;
    }

    public String getSign_out_time() {
        return sign_out_time;
    }

    public void setSign_out_time(String sign_out_time) {
        this.sign_out_time = sign_out_time;
    }

    public int getAbsent() {
        return absent;
    }

    public void setAbsent(int absent) {
        this.absent = absent;
    }

    public int getCommon() {
        return common;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public int getLate() {
        return late;
    }

    public void setLate(int late) {
        this.late = late;
    }

    public int getLeave_before() {
        return leave_before;
    }

    public void setLeave_before(int leave_before) {
        this.leave_before = leave_before;
    }

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }
}
