package com.elmelia.bean.app;

/**
 * One row of the classroom query (QuiryClassRoomRequest): class and the organisation it belongs to.
 */
public class ClassroomTeacherBean {

    private String class_id;
    private String class_name;
    private String org_name;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }
}
