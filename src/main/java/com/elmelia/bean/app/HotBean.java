/*
 * Holds one hot word as its id and display name, both strings stored and returned unchanged and
 * null until set.
 */
package com.elmelia.bean.app;

/**
 * One hot search word (ActivityRallyQueryHot, GetErLessonQueryHotRequest).
 */
public class HotBean {

    private String hot_id;
    private String hot_name;

    public String getHot_id() {
        return hot_id;
    }

    public void setHot_id(String hot_id) {
        this.hot_id = hot_id;
    }

    public String getHot_name() {
        return hot_name;
    }

    public void setHot_name(String hot_name) {
        this.hot_name = hot_name;
    }
}
