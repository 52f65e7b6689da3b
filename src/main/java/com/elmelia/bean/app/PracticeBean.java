/*
 * Holds one internship's name, period, sign states, teacher, place and time windows as text, plus
 * one int switch. The accessors store and return values unchanged, so every check on times,
 * coordinates and range is done by callers.
 */
package com.elmelia.bean.app;

/**
 * One internship (GetPracticeListRequest, GetPracticeDetailRequest). Times are text in
 * "yyyy-MM-dd HH:mm:ss" form; latitude, longitude and scope are numbers as text.
 * ctrl_scope 1 means the sign-in is bound to the range around the workplace.
 */
public class PracticeBean {

    /**
     * practicepk is the internship's key as text, so compare it with equals.
     */
    private String practicepk;
    private String practice_name;
    /**
     * starttime and endtime use the fixed-width form named above, so two of them sort in time
     * order with plain String.compareTo. Durations need a parse with a matching date format.
     */
    private String starttime;
    private String endtime;
    private String status;
    /**
     * sign_in, sign_out, is_work, is_out, is_abt and leave are kept as text, and no set of values
     * is defined here. Tests on them must use equals with the exact strings the reply sends.
     */
    private String sign_in;
    private String sign_out;
    private String is_work;
    private String is_out;
    private String is_abt;
    private String leave;
    private String mgr_teacher;
    private String address;
    /**
     * latitude, longitude and scope must be parsed, for example with Double.parseDouble, before
     * any distance check. Parsing null throws, so a missing value has to be caught first.
     */
    private String latitude;
    private String longitude;
    private String scope;
    /**
     * ctrl_scope is a primitive int, so a value that was never set reads 0 rather than the bound
     * value 1.
     */
    private int ctrl_scope;
    /**
     * currentTime is stored as text beside the windows below. Comparing it with sign_begin_time or
     * sign_end_time through compareTo is only valid while all of them use the same fixed-width
     * form.
     */
    private String currentTime;
    private String sign_begin_time;
    private String sign_end_time;
    /**
     * out_begin_time and out_end_time are a second begin/end pair, also text and null until set.
     */
    private String out_begin_time;
    private String out_end_time;

    public String getPracticepk() {
        return practicepk;
    }

    public void setPracticepk(String practicepk) {
        this.practicepk = practicepk;
    }

    public String getPractice_name() {
        return practice_name;
    }

    public void setPractice_name(String practice_name) {
        this.practice_name = practice_name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSign_in() {
        return sign_in;
    }

    public void setSign_in(String sign_in) {
        this.sign_in = sign_in;
    }

    public String getSign_out() {
        return sign_out;
    }

    public void setSign_out(String sign_out) {
        this.sign_out = sign_out;
    }

    public String getIs_work() {
        return is_work;
    }

    public void setIs_work(String is_work) {
        this.is_work = is_work;
    }

    public String getIs_out() {
        return is_out;
    }

    public void setIs_out(String is_out) {
        this.is_out = is_out;
    }

    public String getIs_abt() {
        return is_abt;
    }

    public void setIs_abt(String is_abt) {
        this.is_abt = is_abt;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getMgr_teacher() {
        return mgr_teacher;
    }

    public void setMgr_teacher(String mgr_teacher) {
        this.mgr_teacher = mgr_teacher;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getCtrl_scope() {
        return ctrl_scope;
    }

    public void setCtrl_scope(int ctrl_scope) {
        this.ctrl_scope = ctrl_scope;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getSign_begin_time() {
        return sign_begin_time;
    }

    public void setSign_begin_time(String sign_begin_time) {
        this.sign_begin_time = sign_begin_time;
    }

    public String getSign_end_time() {
        return sign_end_time;
    }

    public void setSign_end_time(String sign_end_time) {
        this.sign_end_time = sign_end_time;
    }

    public String getOut_begin_time() {
        return out_begin_time;
    }

    public void setOut_begin_time(String out_begin_time) {
        this.out_begin_time = out_begin_time;
    }

    public String getOut_end_time() {
        return out_end_time;
    }

    public void setOut_end_time(String out_end_time) {
        this.out_end_time = out_end_time;
    }
}
