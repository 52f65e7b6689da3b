/*
 * Holds the inner "data" object of AttendanceForMonitorDetailBean: the names and picture heading
 * one student's lesson, and the attendance records, which Gson builds one by one as
 * AttendanceForMonitorDetailBeanTwo.
 */
package com.elmelia.bean.source;

import java.util.List;

/**
 * A student's attendance in one lesson (Gson): names, the student's picture and the records.
 */
public class AttendanceForMonitorDetailBeanOne {

    private String teacher_name;
    private String user_name;
    private String lesson_name;
    private String pic_url;
    /**
     * Null rather than empty when the reply has no record_list key, so check for null before
     * iterating.
     */
    private List<AttendanceForMonitorDetailBeanTwo> record_list;

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public List<AttendanceForMonitorDetailBeanTwo> getRecord_list() {
        return record_list;
    }

    public void setRecord_list(List<AttendanceForMonitorDetailBeanTwo> record_list) {
        this.record_list = record_list;
    }
}
