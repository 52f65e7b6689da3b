/*
 * Four strings describe one lesson slot: an item value, its begin and end time and the room name,
 * all returned exactly as stored.
 */
package com.elmelia.bean.app;

/**
 * One lesson time of a second-classroom lesson (GetErLessonTimeRequest).
 */
public class LessonTime {

    private String item;
    /**
     * begin_time and end_time are text, not times, so any comparison or duration must parse them
     * first.
     */
    private String begin_time;
    private String end_time;
    private String classroom_name;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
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

    public String getClassroom_name() {
        return classroom_name;
    }

    public void setClassroom_name(String classroom_name) {
        this.classroom_name = classroom_name;
    }
}
