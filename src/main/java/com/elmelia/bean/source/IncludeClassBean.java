/*
 * Describes one lesson as six text fields. The same type serves for the lesson before a change and
 * the one after it, so a reader compares two instances side by side; Java serialization lets an
 * instance be written out and read back whole.
 */
package com.elmelia.bean.source;

import java.io.Serializable;

/**
 * One lesson (name, date, teacher, room and times) before or after a lesson change.
 */
public class IncludeClassBean implements Serializable {

    /**
     * A fixed version keeps previously serialized instances readable across field changes.
     */
    private static final long serialVersionUID = 1L;

    private String lesson_name;
    private String lesson_date;
    private String teacher_name;
    private String classroom_name;
    /**
     * begin_time and end_time are text, so comparing them as strings orders them correctly only
     * when both use the same zero-padded pattern.
     */
    private String begin_time;
    private String end_time;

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

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getClassroom_name() {
        return classroom_name;
    }

    public void setClassroom_name(String classroom_name) {
        this.classroom_name = classroom_name;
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
}
