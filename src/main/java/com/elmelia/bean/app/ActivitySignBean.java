/*
 * Holds one sign-in row as eight strings with plain getters and setters. Nothing is validated,
 * parsed or defaulted, so every value reaches callers exactly as it was stored. Any field that was
 * never set stays null.
 */
package com.elmelia.bean.app;

/**
 * One member on an activity's sign-in list (ActivityRallySignList). All text, null until set.
 */
public class ActivitySignBean {

    /**
     * pk_anlaxy_rally and pk_anlaxy_item are kept as text, so match them with equals rather than
     * ==.
     */
    private String pk_anlaxy_rally;
    private String pk_anlaxy_item;
    private String easid;
    private String user_name;
    /**
     * user_pic may be null, so check it before loading anything from it.
     */
    private String user_pic;
    private String team_name;
    /**
     * begin_date and end_date are unparsed text, so any ordering or arithmetic on them is left to
     * the caller.
     */
    private String begin_date;
    private String end_date;

    public String getPk_anlaxy_rally() {
        return pk_anlaxy_rally;
    }

    public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
        this.pk_anlaxy_rally = pk_anlaxy_rally;
    }

    public String getPk_anlaxy_item() {
        return pk_anlaxy_item;
    }

    public void setPk_anlaxy_item(String pk_anlaxy_item) {
        this.pk_anlaxy_item = pk_anlaxy_item;
    }

    public String getEasid() {
        return easid;
    }

    public void setEasid(String easid) {
        this.easid = easid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
