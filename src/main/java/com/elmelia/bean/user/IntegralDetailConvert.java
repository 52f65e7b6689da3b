package com.elmelia.bean.user;

/**
 * Gson reply of the exchange form: type is a number as text.
 */
public class IntegralDetailConvert {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
