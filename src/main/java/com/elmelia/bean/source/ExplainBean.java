/*
 * Holds one complaint as read from GetExplainRecordRequest and passes it whole to the detail
 * screen through Java serialization. status is the only numeric field; the vote counts and lesson
 * time stay text for display.
 */
package com.elmelia.bean.source;

import java.io.Serializable;

/**
 * One absence complaint (GetExplainRecordRequest); status 1 agreed, 2 refused. The counts are
 * text. Passed to AbsentComplainDetailActivity as the "ExplainBean" extra.
 */
public class ExplainBean implements Serializable {

    /**
     * Kept fixed so a serialized copy can still be read after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String code;
    private String time;
    /**
     * An int defaults to 0 when it is never set. That value is neither agreed (1) nor refused (2),
     * so code that branches only on 1 and 2 falls through for it.
     */
    private int status;
    private String title;
    private String user;
    private String sourceName;
    private String teacherName;
    /**
     * The fields mix camelCase and snake_case, and each accessor follows its field's spelling, as
     * getSs_reason does.
     */
    private String ss_reason;
    private String week_day;
    private String lesson_date;
    private String lesson_time;
    /**
     * commit_num, ok_num and no_num are strings. Joining ok_num "3" and no_num "2" as text gives
     * "32", so parse them with Integer.parseInt first to get 5; a null or non-numeric value throws
     * there.
     */
    private String commit_num;
    private String ok_num;
    private String no_num;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSs_reason() {
        return ss_reason;
    }

    public void setSs_reason(String ss_reason) {
        this.ss_reason = ss_reason;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public String getLesson_date() {
        return lesson_date;
    }

    public void setLesson_date(String lesson_date) {
        this.lesson_date = lesson_date;
    }

    public String getLesson_time() {
        return lesson_time;
    }

    public void setLesson_time(String lesson_time) {
        this.lesson_time = lesson_time;
    }

    public String getCommit_num() {
        return commit_num;
    }

    public void setCommit_num(String commit_num) {
        this.commit_num = commit_num;
    }

    public String getOk_num() {
        return ok_num;
    }

    public void setOk_num(String ok_num) {
        this.ok_num = ok_num;
    }

    public String getNo_num() {
        return no_num;
    }

    public void setNo_num(String no_num) {
        this.no_num = no_num;
    }
}
