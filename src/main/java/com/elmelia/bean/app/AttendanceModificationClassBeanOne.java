package com.elmelia.bean.app;

import java.util.List;

/**
 * Gson wrapper of the sign-correction lesson/class list: the items sit under "lesson".
 */
public class AttendanceModificationClassBeanOne {

    private List<AttendanceModificationClassBean> lesson;

    public List<AttendanceModificationClassBean> getLesson() {
        return lesson;
    }

    public void setLesson(List<AttendanceModificationClassBean> lesson) {
        this.lesson = lesson;
    }
}
