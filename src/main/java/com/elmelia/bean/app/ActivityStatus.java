/*
 * Pairs a text pk with a numeric type id and a display string, and stores and returns each of them
 * unchanged.
 */
package com.elmelia.bean.app;

/**
 * One activity type (ActivityRallyTypeList): its pk, its numeric id and its display name.
 */
public class ActivityStatus {

    private String activity_id;
    /**
     * type_id is a primitive int, so an instance never given a value reads 0 rather than null.
     */
    private int type_id;
    private String type_status;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_status() {
        return type_status;
    }

    public void setType_status(String type_status) {
        this.type_status = type_status;
    }
}
