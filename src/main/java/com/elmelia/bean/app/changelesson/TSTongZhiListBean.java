/*
 * Records one change notice as a before-and-after pair. Eight raw_ fields keep the teacher, room,
 * lesson, date and times as they were, and eight new_ fields hold the same items afterwards, next
 * to the option and change types, the ts value and a user name. Nothing here compares the two
 * sides or fills one from the other, so a field that did not change holds whatever the producer
 * put in it, possibly null. Unlike TSCourseListBean and TSCourseViewBean, it does not implement
 * Serializable.
 */
package com.elmelia.bean.app.changelesson;

/**
 * 调课通知列表实体类
 */

public class TSTongZhiListBean {

    /**
     * option_type and change_type are free strings with no enum or check, so any value a caller
     * sets is accepted.
     */
    private String option_type; //操作类型
    private String change_type; //调整类型
    /**
     * ts is stored as text and never parsed, so comparing two ts values as strings orders them by
     * characters, not by time.
     */
    private String ts; //调课时间
    private String user_name; //授课教师姓名

    private String raw_teacher_name; //原始教师姓名

    private String raw_teacher_code; //原始教师编码
    /**
     * The organization fields use a pk_ prefix, unlike teacher_organize in the course beans, so no
     * field name lines up when values are copied across.
     */
    private String raw_pk_teacher_organize; //原始教师组织

    private String raw_class_room_name; //原始教室
    /**
     * raw_lesson_date is kept apart from raw_begin_time, so the original start moment comes only
     * from reading both.
     */
    private String raw_lesson_date; //原始上课日期

    private String raw_lesson_name; //原始课程名称
    private String raw_begin_time; //原始开始时间
    private String raw_end_time; //原始结束时间

    /**
     * Each new_ field mirrors the raw_ field with the same suffix. Keep the two groups in step
     * when adding an item so that a notice can show both sides.
     */
    private String new_teacher_name; //新教师姓名
    private String new_teacher_code; //新教师编码
    private String new_pk_teacher_organize; //新教师组织
    private String new_class_room_name; //新教室名称
    private String new_lesson_name; //新课程名称
    private String new_lesson_date; //新上课日期
    private String new_begin_time; //新开始时间
    private String new_end_time; //新结束时间

    public String getNew_lesson_name() {
        return new_lesson_name;
    }

    public void setNew_lesson_name(String new_lesson_name) {
        this.new_lesson_name = new_lesson_name;
    }

    public String getRaw_lesson_name() {
        return raw_lesson_name;
    }

    public void setRaw_lesson_name(String raw_lesson_name) {
        this.raw_lesson_name = raw_lesson_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getOption_type() {
        return option_type;
    }

    public void setOption_type(String option_type) {
        this.option_type = option_type;
    }

    public String getChange_type() {
        return change_type;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public String getRaw_teacher_name() {
        return raw_teacher_name;
    }

    public void setRaw_teacher_name(String raw_teacher_name) {
        this.raw_teacher_name = raw_teacher_name;
    }

    public String getRaw_teacher_code() {
        return raw_teacher_code;
    }

    public void setRaw_teacher_code(String raw_teacher_code) {
        this.raw_teacher_code = raw_teacher_code;
    }

    public String getRaw_pk_teacher_organize() {
        return raw_pk_teacher_organize;
    }

    public void setRaw_pk_teacher_organize(String raw_pk_teacher_organize) {
        this.raw_pk_teacher_organize = raw_pk_teacher_organize;
    }

    public String getRaw_class_room_name() {
        return raw_class_room_name;
    }

    public void setRaw_class_room_name(String raw_class_room_name) {
        this.raw_class_room_name = raw_class_room_name;
    }

    public String getRaw_lesson_date() {
        return raw_lesson_date;
    }

    public void setRaw_lesson_date(String raw_lesson_date) {
        this.raw_lesson_date = raw_lesson_date;
    }

    public String getRaw_begin_time() {
        return raw_begin_time;
    }

    public void setRaw_begin_time(String raw_begin_time) {
        this.raw_begin_time = raw_begin_time;
    }

    public String getRaw_end_time() {
        return raw_end_time;
    }

    public void setRaw_end_time(String raw_end_time) {
        this.raw_end_time = raw_end_time;
    }

    public String getNew_teacher_name() {
        return new_teacher_name;
    }

    public void setNew_teacher_name(String new_teacher_name) {
        this.new_teacher_name = new_teacher_name;
    }

    public String getNew_teacher_code() {
        return new_teacher_code;
    }

    public void setNew_teacher_code(String new_teacher_code) {
        this.new_teacher_code = new_teacher_code;
    }

    public String getNew_pk_teacher_organize() {
        return new_pk_teacher_organize;
    }

    public void setNew_pk_teacher_organize(String new_pk_teacher_organize) {
        this.new_pk_teacher_organize = new_pk_teacher_organize;
    }

    public String getNew_class_room_name() {
        return new_class_room_name;
    }

    public void setNew_class_room_name(String new_class_room_name) {
        this.new_class_room_name = new_class_room_name;
    }

    public String getNew_lesson_date() {
        return new_lesson_date;
    }

    public void setNew_lesson_date(String new_lesson_date) {
        this.new_lesson_date = new_lesson_date;
    }

    /**
     * Begin and end times on each side are separate strings, with no check that the end follows
     * the begin.
     */
    public String getNew_begin_time() {
        return new_begin_time;
    }

    public void setNew_begin_time(String new_begin_time) {
        this.new_begin_time = new_begin_time;
    }

    public String getNew_end_time() {
        return new_end_time;
    }

    public void setNew_end_time(String new_end_time) {
        this.new_end_time = new_end_time;
    }
}
