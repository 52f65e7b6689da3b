/*
 * Pairs a week number, kept as a string, with a list of course entries. The setter stores the
 * caller's list itself, so later changes to that list show through the getter.
 */
package com.elmelia.bean.app.changelesson;

import java.util.List;

public class TSQueryCourseBean {
    private String week_num;    //当前周次
    private List<TSQueryCourseListBean> courseList; //课程列表

    public String getWeek_num() {
        return week_num;
    }

    public void setWeek_num(String week_num) {
        this.week_num = week_num;
    }

    public List<TSQueryCourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<TSQueryCourseListBean> courseList) {
        this.courseList = courseList;
    }
}
