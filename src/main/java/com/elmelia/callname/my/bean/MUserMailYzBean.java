package com.elmelia.callname.my.bean;

/**
 * Gson reply of the mail check code: state "1" on success, info the message shown.
 */
public class MUserMailYzBean {

    private String state;
    private String info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
