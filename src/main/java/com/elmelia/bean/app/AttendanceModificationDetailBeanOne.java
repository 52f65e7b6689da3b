package com.elmelia.bean.app;

import java.util.List;

/**
 * Gson wrapper of the sign-correction list: the items sit under "attendance".
 */
public class AttendanceModificationDetailBeanOne {

    private List<AttendanceModificationDetailBean> attendance;

    public List<AttendanceModificationDetailBean> getAttendance() {
        return attendance;
    }

    public void setAttendance(List<AttendanceModificationDetailBean> attendance) {
        this.attendance = attendance;
    }
}
