/*
 * Holds one classroom entry as three plain strings with getters and setters; nothing is checked,
 * so each field stays null until set and keeps whatever value it is given.
 */
package com.elmelia.bean.app.changelesson;

import java.io.Serializable;

/**
 * 教室列表实体类
 */

public class TSClassRoomListBean implements Serializable{
    private String pk_class_room; //教室主键
    private String class_room_name; //教室名称
    private String org_name; //组织名称

    public String getPk_class_room() {
        return pk_class_room;
    }

    public void setPk_class_room(String pk_class_room) {
        this.pk_class_room = pk_class_room;
    }

    public String getClass_room_name() {
        return class_room_name;
    }

    public void setClass_room_name(String class_room_name) {
        this.class_room_name = class_room_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }
}
