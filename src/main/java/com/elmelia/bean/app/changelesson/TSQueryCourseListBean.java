/*
 * Holds one course row for a given week. The three int fields give the week and a begin-to-end
 * week range, and the string fields give the lesson, teacher, room, date and times along with
 * their keys. All values pass through unchanged, with no check that week_num lies between
 * begin_week and end_week or that begin_week is not after end_week. Instances are Serializable,
 * and every field is either an int or a String.
 */
package com.elmelia.bean.app.changelesson;

import java.io.Serializable;

public class TSQueryCourseListBean implements Serializable{

    /**
     * pk_anlaxy_lesson and pk_teacher are keys that neither TSCourseListBean nor TSCourseViewBean
     * carries.
     */
    private String pk_anlaxy_lesson; //调课主键
    /**
     * The three week fields start at 0, the same as Java's default for int, so a value of 0 cannot
     * tell an unset week from one explicitly set to 0.
     */
    private int week_num = 0; //周次
    private int begin_week = 0; //开始周
    private int end_week = 0; //结束周
    private String pk_teacher; //教师主键
    private String teacher_code; //教师编码
    private String teacher_name; //教师名字
    private String pk_anlaxy_syllabus; //课程主键
    private String lesson_name; //课程名字
    private String begin_time; //开始时间
    private String end_time; //结束时间
    private String class_room_name; //教室名字
    private String pk_class_room; //教室主键
    private String lesson_date; //上课日期

    public int getBegin_week() {
        return begin_week;
    }

    public void setBegin_week(int begin_week) {
        this.begin_week = begin_week;
    }

    public int getEnd_week() {
        return end_week;
    }

    public void setEnd_week(int end_week) {
        this.end_week = end_week;
    }

    /**
     * Returns an int here, while TSQueryCourseBean keeps its week_num as a String, so moving a
     * value between them needs a conversion.
     */
    public int getWeek_num() {
        return week_num;
    }

    public void setWeek_num(int week_num) {
        this.week_num = week_num;
    }

    public String getPk_class_room() {
        return pk_class_room;
    }

    public void setPk_class_room(String pk_class_room) {
        this.pk_class_room = pk_class_room;
    }

    public String getLesson_date() {
        return lesson_date;
    }

    public void setLesson_date(String lesson_date) {
        this.lesson_date = lesson_date;
    }

    public String getPk_anlaxy_lesson() {
        return pk_anlaxy_lesson;
    }

    public void setPk_anlaxy_lesson(String pk_anlaxy_lesson) {
        this.pk_anlaxy_lesson = pk_anlaxy_lesson;
    }

    public String getTeacher_code() {
        return teacher_code;
    }

    public void setTeacher_code(String teacher_code) {
        this.teacher_code = teacher_code;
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

    public String getPk_teacher() {
        return pk_teacher;
    }

    public void setPk_teacher(String pk_teacher) {
        this.pk_teacher = pk_teacher;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }
}
