/*
 * Describes one stopped lesson with ten strings: its syllabus pk, name, date and time span,
 * teacher and classroom, plus tk_type. Because the class is Serializable, the whole record can be
 * put in an Intent extra and read back.
 */
package com.elmelia.bean.app.changelesson;

import java.io.Serializable;

/**
 * One stopped lesson (Gson, "tingkeList"); tk_type "0" permanent, "1" temporary.
 * Passed on as the "TSTingkeListBean" extra.
 */
public class TSTingkeListBean implements Serializable {

    /**
     * serialVersionUID stays 1, so a serialized instance can still be read after compatible
     * changes such as a new field.
     */
    private static final long serialVersionUID = 1L;

    private String pk_anlaxy_syllabus;
    private String lesson_name;
    private String lesson_date;
    private String begin_time;
    /**
     * lesson_date, begin_time and end_time are unparsed strings, so any ordering or clash check
     * must parse them first.
     */
    private String end_time;
    private String teacher_code;
    private String teacher_name;
    /**
     * pk_class_room and class_room_name are set separately, so nothing here keeps them describing
     * the same room. A caller that updates one should update the other.
     */
    private String pk_class_room;
    private String class_room_name;
    /**
     * tk_type is text, so test it with "1".equals(tk_type) rather than ==. Any value other than
     * "0" or "1", including null, matches neither case.
     */
    private String tk_type;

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

    public String getLesson_date() {
        return lesson_date;
    }

    public void setLesson_date(String lesson_date) {
        this.lesson_date = lesson_date;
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

    public String getTeacher_code() {
        return teacher_code;
    }

    public void setTeacher_code(String teacher_code) {
        this.teacher_code = teacher_code;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getPk_class_room() {
        return pk_class_room;
    }

    public void setPk_class_room(String pk_class_room) {
        this.pk_class_room = pk_class_room;
    }

    public String getClass_room_name() {
        return class_room_name;
    }

    public void setClass_room_name(String class_room_name) {
        this.class_room_name = class_room_name;
    }

    public String getTk_type() {
        return tk_type;
    }

    public void setTk_type(String tk_type) {
        this.tk_type = tk_type;
    }
}
