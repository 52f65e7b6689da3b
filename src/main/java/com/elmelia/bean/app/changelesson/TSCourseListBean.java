/*
 * Carries one course slot as ten independent string fields: keys for the course and its time
 * entry, the teacher's code, name and organization, the room name, the lesson name, and the date
 * with start and end times. Each getter returns exactly what its setter stored, with no parsing,
 * so dates and times keep whatever text format the producer used. Being Serializable, instances
 * can be written and read with Java object serialization, and every field is a String, which is
 * itself serializable.
 */
package com.elmelia.bean.app.changelesson;

import java.io.Serializable;

public class TSCourseListBean implements Serializable{

    private String pk_anlaxy_syllabus; //课程唯一标识
    private String pk_anlaxy_classroom; //时间唯一标识
    private String teacher_code; //老师编码
    private String teacher_name; //老师姓名
    private String teacher_organize; //老师组织
    private String class_room_name; //课程所在房间
    private String lesson_name; //课程
    /**
     * Start and end are not compared here, so nothing stops an end_time that is earlier than
     * begin_time.
     */
    private String begin_time; //开始时间
    private String end_time; //结束时间
    private String lesson_date; //上课日期

    public String getPk_anlaxy_classroom() {
        return pk_anlaxy_classroom;
    }

    public void setPk_anlaxy_classroom(String pk_anlaxy_classroom) {
        this.pk_anlaxy_classroom = pk_anlaxy_classroom;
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

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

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

    public String getClass_room_name() {
        return class_room_name;
    }

    public void setClass_room_name(String class_room_name) {
        this.class_room_name = class_room_name;
    }

    public String getLesson_date() {
        return lesson_date;
    }

    public void setLesson_date(String lesson_date) {
        this.lesson_date = lesson_date;
    }
}
