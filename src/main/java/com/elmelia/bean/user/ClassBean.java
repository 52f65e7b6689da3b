package com.elmelia.bean.user;

/**
 * One class of the user (GetMyClassRequest): its pk, name and chat group id; is_checked marks it
 * chosen in the send-to list.
 */
public class ClassBean {

    private String classId;
    private String className;
    private String eas_id;
    private boolean is_checked;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getEas_id() {
        return eas_id;
    }

    public void setEas_id(String eas_id) {
        this.eas_id = eas_id;
    }

    public boolean isIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }
}
