/*
 * Describes one course together with its room, organization and teacher, using eleven string
 * fields with plain getters and setters. It shares most fields with TSCourseListBean, but it adds
 * the room key and org_name and has no time-entry key. Nothing here converts between the two
 * beans. No value is validated or derived, and each stays null until set.
 */
package com.elmelia.bean.app.changelesson;

import java.io.Serializable;

/**
 * 不调停课课程实体对象
 */

public class TSCourseViewBean implements Serializable{
    /**
     * Every field is a String, so all eleven values are included when an instance is serialized.
     */
    private String lesson_name; //课程名称
    private String pk_anlaxy_syllabus; //课程ID
    private String begin_time; //开始时间
    private String end_time; //结束时间
    private String class_room_name; //教室名称
    /**
     * The room key sits beside the room name with nothing tying them together, so setting one does
     * not update the other.
     */
    private String pk_class_room; //教室ID
    private String org_name; //组织名称
    private String teacher_name; //老师姓名
    private String teacher_code; //老师编号
    private String teacher_organize; //教师组织
    /**
     * The date is kept apart from begin_time and end_time, so a full start moment is only
     * available by reading both.
     */
    private String lesson_date; //课程日期

    public String getPk_anlaxy_syllabus() {
        return pk_anlaxy_syllabus;
    }

    public void setPk_anlaxy_syllabus(String pk_anlaxy_syllabus) {
        this.pk_anlaxy_syllabus = pk_anlaxy_syllabus;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLesson_date() {
        return lesson_date;
    }

    public void setLesson_date(String lesson_date) {
        this.lesson_date = lesson_date;
    }

    public String getClass_room_name() {
        return class_room_name;
    }

    public void setClass_room_name(String class_room_name) {
        this.class_room_name = class_room_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_code() {
        return teacher_code;
    }

    public void setTeacher_code(String teacher_code) {
        this.teacher_code = teacher_code;
    }

    public String getTeacher_organize() {
        return teacher_organize;
    }

    public void setTeacher_organize(String teacher_organize) {
        this.teacher_organize = teacher_organize;
    }

    public String getPk_class_room() {
        return pk_class_room;
    }

    public void setPk_class_room(String pk_class_room) {
        this.pk_class_room = pk_class_room;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }
}
