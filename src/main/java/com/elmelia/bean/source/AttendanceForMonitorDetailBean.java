package com.elmelia.bean.source;

/**
 * Gson wrapper of a student's attendance detail: the detail sits under "data".
 */
public class AttendanceForMonitorDetailBean {

    private AttendanceForMonitorDetailBeanOne data;

    public AttendanceForMonitorDetailBeanOne getData() {
        return data;
    }

    public void setData(AttendanceForMonitorDetailBeanOne data) {
        this.data = data;
    }
}
