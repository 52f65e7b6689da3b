/*
 * Holds one lesson row for attendance changes: a time value, lesson key and name, plus a
 * teacher-style name field and a dorm name.
 */
package com.elmelia.bean.app;

public class AttendanceModificationClassBean {
    private String tName;

    /**
     * Named gettName because the getter follows the field name tName.
     */
    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    /**
     * be_time : 40
     * pk_lesson : 2133AD6F0EB6DA04E37DAD091984600C
     * lesson_name : 课程A
     */
    private String be_time;
    private String dormName;
    private String pk_lesson;
    private String lesson_name;

    public String getBe_time() {
        return be_time;
    }

    public void setBe_time(String be_time) {
        this.be_time = be_time;
    }

    public String getDormName() {
        return dormName;
    }

    public void setDormName(String dormName) {
        this.dormName = dormName;
    }

    public String getPk_lesson() {
        return pk_lesson;
    }

    public void setPk_lesson(String pk_lesson) {
        this.pk_lesson = pk_lesson;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }
}
