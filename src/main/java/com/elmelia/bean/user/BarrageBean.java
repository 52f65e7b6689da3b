/*
 * Holds one barrage entry as parsed from MemberGetBarrage. Every field is text except add_type, an
 * int that reads 0 when the reply leaves it out.
 */
package com.elmelia.bean.user;

/**
 * One barrage line (MemberGetBarrage): text, sender and class, and the time it was added.
 */
public class BarrageBean {

    private String barrage;
    private String user_name;
    private String class_name;
    /**
     * add_time stays text as received, so sorting by time needs either parsing or a fixed pattern
     * that sorts correctly as text.
     */
    private String add_time;
    private int add_type;

    public String getBarrage() {
        return barrage;
    }

    public void setBarrage(String barrage) {
        this.barrage = barrage;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getAdd_type() {
        return add_type;
    }

    public void setAdd_type(int add_type) {
        this.add_type = add_type;
    }
}
