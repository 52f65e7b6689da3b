package com.elmelia.bean.app;

/**
 * The two button texts of a new-student item (GetRookieListRequest): the text for state 0 and for state 1.
 */
public class ItemValue {

    private String type_0;
    private String type_1;

    public String getType_0() {
        return type_0;
    }

    public void setType_0(String type_0) {
        this.type_0 = type_0;
    }

    public String getType_1() {
        return type_1;
    }

    public void setType_1(String type_1) {
        this.type_1 = type_1;
    }
}
