/*
 * Holds one person's row in an attendance change list: syllabus-user key, user key, name, an image
 * or page url, a checked flag and a status text.
 */
package com.elmelia.bean.app;

public class AttendanceModificationDetailBean {


    /**
     * pk_anlaxy_syllabus_user : 64235F30FD47523AD0947AB1BF0EC657
     * pk_user : 5A823D1023EA69700A20DF87A18AE5A7
     */

    private String pk_anlaxy_syllabus_user;
    private String url;
    private String pk_user;
    private String user_name;
    /**
     * Not among the sample keys above. It defaults to false and is read and written through
     * isChecked and setChecked.
     */
    private boolean isChecked;
    /**
     * Starts as an empty string, so getStruts returns null only after an explicit setStruts(null).
     */
    private String struts = "";

    public String getPk_anlaxy_syllabus_user() {
        return pk_anlaxy_syllabus_user;
    }

    public void setPk_anlaxy_syllabus_user(String pk_anlaxy_syllabus_user) {
        this.pk_anlaxy_syllabus_user = pk_anlaxy_syllabus_user;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPk_user() {
        return pk_user;
    }

    public void setPk_user(String pk_user) {
        this.pk_user = pk_user;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getStruts() {
        return struts;
    }

    public void setStruts(String struts) {
        this.struts = struts;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
