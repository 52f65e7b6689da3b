package com.elmelia.bean.source;

/**
 * Gson reply of the end-time change: the new end time.
 */
public class ChangeEndTimeBean {

    private String end_time;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
